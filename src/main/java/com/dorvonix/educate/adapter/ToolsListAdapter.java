/*
 * Binds tool entries to rows that show "id.name" and a summary line. For sources ending in .xml,
 * .jpg or .txt, the summary is a count phrase built from getCount. Any other source shows the
 * entry's own info text.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.ToolsLvMode;
import com.dorvonix.educate.v2.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsListAdapter extends BaseAdapter
{
	private List<ToolsLvMode> list = new ArrayList<ToolsLvMode>();
	private Context con;
	private int SW, SH;

	public ToolsListAdapter(Context con, List<ToolsLvMode> list)
	{
		this.con = con;
		this.list = list;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public ToolsLvMode getItem(int position)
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
		ToolsLvMode mode = list.get(position);
		ViewHolder holder = null;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = View.inflate(con, R.layout.item_lv_tools1, null);
			holder.text_info = (TextView) convertView.findViewById(R.id.text_info);
			holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// For example, id 3 and name "Doses" give the title "3.Doses".
		holder.text_title.setText(mode.getId() + "." + mode.getName());
		String info = mode.getInfo();
		// getSrc is dereferenced directly, so every entry needs a non-null source. For example,
		// src "a.jpg" with count 12 shows "共有12张插图".
		if (mode.getSrc().endsWith(".xml"))
		{
			info = "共有" + mode.getCount() + "项";
		}
		else if (mode.getSrc().endsWith(".jpg"))
		{
			info = "共有" + mode.getCount() + "张插图";
		}
		else if (mode.getSrc().endsWith(".txt"))
		{
			info = "共有" + mode.getCount() + "个说明";
		}
		// Concatenation with an empty string turns info into text before it is set.
		holder.text_info.setText("" + info);
		return convertView;
	}

	static class ViewHolder
	{
		public TextView text_title;
		public TextView text_info;
	}
}
