/*
 * Lists downloaded videos by title and video id, reusing rows through a ViewHolder tag. Every
 * getView attaches a fresh click listener that captures the current row's DownloadInfo, so a
 * recycled row opens its new video in YKPlayerActivity rather than the one it showed before.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.educate.activity.YKPlayerActivity;
import com.dorvonix.educate.v2.R;
import com.youku.service.download.DownloadInfo;

import java.util.ArrayList;

/**
 * Downloaded videos. Tapping a row plays the local copy in YKPlayerActivity.
 */
public class VedioDownloadListAdapter extends BaseAdapter
{
	private ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
	private Context con;
	public VedioDownloadListAdapter(Context con, ArrayList<DownloadInfo> list)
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
	public DownloadInfo getItem(int position)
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
		final DownloadInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_vedio_download, null);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			holder.text_vid = (TextView) convertView.findViewById(R.id.text_vid);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// The "" + prefix makes a null title or video id show as "null".
		holder.text_title.setText(""+info.title);
		holder.text_vid.setText(""+info.videoid);
		// Set on each call, not only at inflation, so the listener always matches info.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The same extras FragmentVedioDetail passes for a local copy; the player reads
				// only "vid" in local mode.
				Intent intent = new Intent(con, YKPlayerActivity.class);
				intent.putExtra("isFromLocal", true);
				intent.putExtra("vid", info.videoid);
				// con starts the player here, so it should be an Activity context; Android refuses
				// such a start from other contexts unless the intent has the new-task flag.
				con.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_title;
		public TextView text_vid;
	}
	
}
