/*
 * Shows each tool as an icon and a name in a grid cell, inflating item_gv_tools once per cell and
 * keeping its views in a ViewHolder tag for reuse. Both views are set on every call, so a reused
 * cell never keeps an old tool.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.educate.mode.ToolsGvMode;
import com.dorvonix.educate.v2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tools grid cell: icon and name.
 */
public class ToolsSubAdapter extends BaseAdapter
{
	/**
	 * Overwritten by the constructor's list, which is held rather than copied.
	 */
	private List<ToolsGvMode> list = new ArrayList<ToolsGvMode>();
	private Context con;

	public ToolsSubAdapter(Context con, List<ToolsGvMode> list)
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
	public ToolsGvMode getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// All cells share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ToolsGvMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_gv_tools, null);
			holder.image_tool = (ImageView) convertView.findViewById(R.id.image_tool);
			holder.text_tool = (TextView) convertView.findViewById(R.id.text_tool);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// getImgid is used as a drawable resource id, so it must name one that exists or the
		// resource lookup throws.
		holder.image_tool.setImageResource(mode.getImgid());
		holder.text_tool.setText(mode.getName());
		return convertView;
	}

	static class ViewHolder
	{
		public ImageView image_tool;
		public TextView text_tool;
	}
}
