/*
 * Binds a list of VedioMode items to grid cells built from item_gv_video, one cell per item, and
 * reuses inflated cells through a ViewHolder stored as the view tag. Each bind loads the cover
 * through NM or falls back to the adbg drawable, shows the name and a minutes/seconds duration,
 * and shows the a_pay icon only when the current user's vedio map holds the item's id. Screen
 * width and height are read from MyApplication in the constructor, so MyApplication.onCreate must
 * have run before any adapter is built.
 */
package com.dorvonix.educate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.v2.R;
import com.dalridor.network.NM;

import java.util.ArrayList;
import java.util.List;

public class VideoSubAdapter extends BaseAdapter {
	private Context con;
	private List<VedioMode> list = new ArrayList<VedioMode>();

	private int SW;
	private int SH;

	public VideoSubAdapter(Context con, List<VedioMode> list) {
		super();
		this.con = con;
		// The passed list replaces the default empty one, so a null argument leaves list null and
		// getCount throws NullPointerException.
		this.list = list;
		SW = MyApplication.curApp().getSW();
		SH = MyApplication.curApp().getSH();

	}

	public int getCount() {
		return list.size();
	}

	public VedioMode getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;

	}

	
	public View getView( int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;

		VedioMode mode = list.get(position);

		// A null convertView means there is no recycled cell, so the layout is inflated and its
		// four child views are looked up once; otherwise the cached holder is taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = View.inflate(con, R.layout.item_gv_video, null);
			holder.image_bookshelf = (ImageView) convertView
					.findViewById(R.id.image_bookshelf);
			
			holder.a_pay = (ImageView) convertView.findViewById(R.id.a_pay);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.text_info = (TextView) convertView
					.findViewById(R.id.text_info);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String imgurl = mode.getVedio_img_url();

		// Only URLs longer than 7 characters are loaded; otherwise a recycled cell drops the
		// previous cover, and any load still pending for it, for the placeholder.
		if (imgurl != null && imgurl.length() > 7) {
			NM.getInstance().getNwif()
					.getImage(holder.image_bookshelf, imgurl, R.drawable.adbg);
		} else {
			NM.getInstance().getNwif().cancelDisplayTask(holder.image_bookshelf);
			holder.image_bookshelf.setImageResource(R.drawable.adbg);
		}

		holder.text_info.setText(mode.getVedio_name());
		holder.text_time.setText("" + getTime(mode.getVedio_time()));
		//是否已购买
		if(MyApplication.curApp().getUserMode()
		.vedio.get(""+ mode.getVedio_id())!=null){
			holder.a_pay.setVisibility(View.VISIBLE);
		}else{
			holder.a_pay.setVisibility(View.GONE);
		}
		return convertView;

	}

	/**
	 * Splits a duration in seconds into whole minutes and leftover seconds, for example 125 gives
	 * 2 and 5, shown as "2分5秒" with no zero padding. Java division truncates toward zero, so -65
	 * gives -1 and -5.
	 */
	private String getTime(int times) {

		int min = times / 60;
		int ss = times % 60;

		return min + "分" + ss + "秒";
	}

	static class ViewHolder {
		public TextView text_time;
		public TextView text_info;
		public ImageView image_bookshelf;
		public ImageView a_pay;
	}

}
