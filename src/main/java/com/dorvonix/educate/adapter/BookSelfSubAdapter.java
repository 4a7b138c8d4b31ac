/*
 * Binds a grid of books in which each cell shows a cover, the book name and an a_pay badge. Cells
 * reuse inflated views through ViewHolder tags. Covers come through NM's image loader. The badge
 * depends on whether the current user's bookshelf map holds the book's id.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.v2.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class BookSelfSubAdapter extends BaseAdapter
{
	private List<BookMode> list = new ArrayList<BookMode>();
	private Context con;
	private int SW, SH;
	
	public BookSelfSubAdapter(Context con, List<BookMode> list)
	{
		this.con = con;
		this.list = list;
		// Screen width and height are read once from the application when the adapter is built.
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}
	
	@Override
	public BookMode getItem(int position)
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
		
		BookMode mode = list.get(position);
		
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_gv_bookself, null);
			holder.image_bookshelf = (ImageView) convertView.findViewById(R.id.image_bookshelf);
			holder.a_pay = (ImageView)convertView.findViewById(R.id.a_pay);
			holder.text_info=((TextView) convertView.findViewById(R.id.text_info));
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_info.setText(mode.getBookname());
		// Covers load only for URLs longer than 7 characters, with bookselfbg as the placeholder;
		// a recycled cell without one drops the previous book's cover and any load still pending.
		if(mode.getBook_img_url()!=null&&mode.getBook_img_url().length()>7)
		{
			NM.getInstance().getNwif().getImage(holder.image_bookshelf, mode.getBook_img_url(),
				R.drawable.bookselfbg);
		}
		else
		{
			NM.getInstance().getNwif().cancelDisplayTask(holder.image_bookshelf);
			holder.image_bookshelf.setImageResource(R.drawable.bookselfbg);
		}
		// The bookshelf key is the book id as a string, and any non-null entry shows the badge.
		// Both branches set visibility, so a recycled cell never keeps the previous book's badge
		// state.
		if(MyApplication.curApp().getUserMode().bookshelf.get(""+mode.getBookid())!=null)
		{
			holder.a_pay.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.a_pay.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	static class ViewHolder
	{
		public ImageView image_bookshelf;
		public ImageView a_pay;
		public TextView text_info;
	}
	
}
