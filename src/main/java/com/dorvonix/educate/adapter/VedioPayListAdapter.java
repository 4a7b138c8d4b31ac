/*
 * Binds purchase options to rows that show a price and an amount of 播币. Prices are stored as
 * integers in hundredths and are turned into two-decimal text by getPrice.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dorvonix.educate.v2.R;

import java.util.ArrayList;
import java.util.List;

public class VedioPayListAdapter extends BaseAdapter
{
	private List<VedioPlayCountPayMode> list = new ArrayList<VedioPlayCountPayMode>();
	private Context con;
	public VedioPayListAdapter(Context con, List<VedioPlayCountPayMode> list)
	{
		this.con = con;
		this.list = list;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public VedioPlayCountPayMode getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return 0;
	}
	/**
	 * Divides the integer price by 100 as a float and formats it to two decimals. For example,
	 * 1990 gives "19.90" and 5 gives "0.05". String.format follows the default locale.
	 */
	private String getPrice(int iprice)
	{
		float price = (float)iprice/100f;
		String sprice = String.format("%.2f", price);
		return sprice;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VedioPlayCountPayMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_vedio_playcount_pay, null);
			holder.text_bobi = (TextView) convertView.findViewById(R.id.text_bobi);
			holder.text_price = (TextView) convertView.findViewById(R.id.text_price);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The 元 suffix follows the formatted price, as in "19.90元".
		holder.text_price.setText(getPrice(mode.getPrice())+"元");
		holder.text_bobi.setText(mode.getBobi()+"播币");
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_bobi;
		public TextView text_price;
	}
	
}
