/*
 * Draws one comment per row from a list it shares with its caller, reusing rows through a
 * ViewHolder kept in the view's tag. Each call sets every field of the row, the head included, so
 * a recycled view never shows the previous item. VedioCommentAdapter reuses all of this with a
 * narrower item type.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.educate.mode.QuestBBSMode;
import com.dorvonix.educate.util.TimeUtil;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.CircleImageView;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

/**
 * Comments on one question (and, through VedioCommentAdapter, one video): head, nickname, send
 * time and content. The list is shared with the fragment, which appends pages to it.
 */
public class QuestCommentAdapter extends BaseAdapter
{
	/**
	 * Replaced by the constructor's list; items the owner appends show up after
	 * notifyDataSetChanged.
	 */
	private List<? extends QuestBBSMode> list = new ArrayList<QuestBBSMode>();
	private Context con;
	public QuestCommentAdapter(Context con, List<? extends QuestBBSMode> list)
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
	public QuestBBSMode getItem(int position)
	{
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		QuestBBSMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_comment, null);
			holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			holder.text_nickname = (TextView) convertView.findViewById(R.id.text_nickname);
			holder.text_content = (TextView) convertView.findViewById(R.id.text_content);
			holder.text_time = (TextView) convertView.findViewById(R.id.text_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		String headurl = mode.getHeadurl();
		if(headurl!=null&&headurl.length()>7)
		{
			NM.getInstance().getNwif().getImage(holder.iv_user_head, headurl, R.drawable.default_head);
		}
		else
		{
			// A recycled row must not keep the previous commenter's head, nor get it from a
			// pending load.
			NM.getInstance().getNwif().cancelDisplayTask(holder.iv_user_head);
			holder.iv_user_head.setImageResource(R.drawable.default_head);
		}
		// The "" + prefix turns a null nickname or content into the text "null". On the time line
		// below, 1000L keeps the product long: an int sendtime of 3,000,000 multiplied by an int
		// 1000 would pass the int limit.
		holder.text_nickname.setText(""+mode.getNickname());
		holder.text_content.setText(""+mode.getContent());
		// sendtime is in seconds.
		holder.text_time.setText(TimeUtil.getInstance().conLongtimeToSting(mode.getSendtime()*1000L));
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_nickname,text_content,text_time;
		public CircleImageView iv_user_head;
	}
	
}
