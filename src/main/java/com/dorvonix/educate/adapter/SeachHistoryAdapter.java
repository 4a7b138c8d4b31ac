/*
 * Lists PData entries as numbered lines, each with a star icon. The displayed name is chosen by
 * the entry's concrete type. getView reuses convertView when one is given and looks up its icon
 * and text views on every call.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.educate.v2.R;
import com.dorvonix.util.database.yddb.CPMCatalog;
import com.dorvonix.util.database.yddb.CPMedicine;
import com.dorvonix.util.database.yddb.Catalog;
import com.dorvonix.util.database.yddb.Medicine;
import com.dorvonix.util.database.yddb.PData;
import com.dorvonix.util.database.yddb.Product;

import java.util.List;

public class SeachHistoryAdapter extends BaseAdapter
{
	private List<PData> list;
	private Context con;
	
	public SeachHistoryAdapter(List<PData> list, Context con)
	{
		this.list = list;
		this.con = con;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public PData getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PData item = list.get(position);
		View view = null;
		if (convertView != null)
		{
			view = convertView;
		}
		else
		{
			view = View.inflate(con, R.layout.slidmenu_item, null);
		}
		((ImageView) view.findViewById(R.id.icon)).setImageResource(R.drawable.star_full);
		TextView text = (TextView) view.findViewById(R.id.textinfo);
		// "NONE" is shown when the item matches none of the five checked types.
		String textinfo = "NONE";
		// The first matching instanceof check decides which name field is used.
		if (item instanceof Product)
		{
			Product pduct = (Product) item;
			textinfo = pduct.ProductName;
		}
		else if (item instanceof Medicine)
		{
			Medicine med = (Medicine) item;
			textinfo = med.MedicineName;
		}
		else if (item instanceof CPMedicine)
		{
			CPMedicine cpmed = (CPMedicine) item;
			textinfo = cpmed.CPMedicineName;
		}
		else if (item instanceof Catalog)
		{
			Catalog catalog = (Catalog) item;
			textinfo = catalog.CatalogName;
		}
		else if (item instanceof CPMCatalog)
		{
			CPMCatalog cpmcatalog = (CPMCatalog) item;
			textinfo = cpmcatalog.CPMCatalogName;
		}
		// Numbering is 1-based. For example, a third entry that is a Product named X shows as
		// "3.X".
		text.setText((position + 1) + "." + textinfo);
		
		return view;
	}
	
}
