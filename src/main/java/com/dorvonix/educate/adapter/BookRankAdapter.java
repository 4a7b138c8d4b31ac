/*
 * Fills a ranking list in which each row shows a user's avatar, nickname, correct rate as a
 * percentage and a rank number. Rows reuse inflated views through ViewHolder tags. Avatars load
 * through NM's image loader, with default_head as the placeholder.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.educate.mode.RankMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.CircleImageView;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class BookRankAdapter extends BaseAdapter
{
	private List<RankMode> list = new ArrayList<RankMode>();
	Context con;
	public BookRankAdapter(Context con, List<RankMode> list)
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
	public RankMode getItem(int position)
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
		RankMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_rank, null);
			holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			holder.text_nickname = (TextView) convertView.findViewById(R.id.text_nickname);
			holder.text_rankvalue = (TextView) convertView.findViewById(R.id.text_rankvalue);
			holder.text_rankidx =(TextView) convertView.findViewById(R.id.text_rankidx);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String headurl = mode.getUser_headurl();
		// Only URLs longer than 7 characters are loaded; a null or shorter value shows
		// default_head.
		if(headurl!=null&&headurl.length()>7)
		{
			NM.getInstance().getNwif().getImage(holder.iv_user_head, headurl, R.drawable.default_head);
		}
		else
		{
			// A recycled row must not keep the previous user's head, nor get it from a pending load.
			NM.getInstance().getNwif().cancelDisplayTask(holder.iv_user_head);
			holder.iv_user_head.setImageResource(R.drawable.default_head);
		}
		holder.text_nickname.setText(""+mode.getUser_nick());
		// The right value is a fraction. For example, 0.875 becomes "87.50%".
		String rv = String.format("%.2f", mode.getRight_value()*100)+"%";
		holder.text_rankvalue.setText("正确率:"+rv);
		// The rank shown is the 1-based position, so the order of the list alone decides each
		// user's rank.
		holder.text_rankidx.setText(""+(position+1));
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_nickname,text_rankvalue,text_rankidx;
		public CircleImageView iv_user_head;
	}
	
	
}
