/*
 * Shows one video shelf as a titled grid of at most six videos, with a "more" link and item taps
 * that open other activities. intentData reads the shelf from the fragment arguments, fills list
 * with the leading videos and sets the title, and initUI then relies on those values to style the
 * title, decide whether the link is visible and bind list to a VideoSubAdapter. The link opens
 * MoreVedioActivity with the whole shelf, while a grid tap opens VedioDetailActivity with the
 * tapped video.
 */
package com.dorvonix.educate.fragment.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorvonix.educate.activity.MoreVedioActivity;
import com.dorvonix.educate.activity.VedioDetailActivity;
import com.dorvonix.educate.adapter.VideoSubAdapter;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.MyGridView;
import com.ui.toast.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentVideoSub extends BaseFragment implements View.OnClickListener , AdapterView.OnItemClickListener{
	
	private TextView text_title , text_more;
	private MyGridView sub_gridview;
	private VideoSubAdapter adapter ;
	
	private List<VedioMode> list = new ArrayList<VedioMode>();
	
	VedioSelfMode vedioshelfmode;
	
	/**
	 * -1 means unset for the size and 0 (transparent) for the color. initUI applies the size only
	 * when positive and the color only when not 0.
	 */
	private float titlesize = -1 ;
	private int titlecolor = 0;
	private String titles = null;
	
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_video_sub, null);
		
		return rootView;
	}

	@Override
	public void findViews() {
		text_title = (TextView) rootView.findViewById(R.id.text_title);
		text_more = (TextView) rootView.findViewById(R.id.text_more);
		sub_gridview = (MyGridView) rootView.findViewById(R.id.sub_gridview);
	}

	
	@Override
	public void initUI() {
		super.initUI();
		
		if(getTitles()!= null){
			text_title.setText(getTitles());
		}
		if(getTitlecolor() != 0 ){
			text_title.setTextColor(getTitlecolor());
		}
		if(getTitlesize()> 0){
			text_title.setTextSize(getTitlesize());
		}
		
		
		// The link is hidden only when every video already fits in the grid; with no arguments,
		// size stays 6 and total 0, so the link stays visible.
		if(size == total ){
			text_more.setVisibility(View.GONE);
		}
		
		adapter = new VideoSubAdapter(ct, list);
		sub_gridview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void setViewListener() {
		text_more.setOnClickListener(this);
		sub_gridview.setOnItemClickListener(this);
	}

	/**
	 * total is the full number of videos in the shelf, while size is how many of them are shown.
	 */
	int total ;
	
	// at most maxsize videos of the shelf are shown in the grid
	int maxsize = 6;
	int size = maxsize;
	
	@Override
	public void intentData(Bundle bundle) {
		
		if(getArguments() != null){
		Serializable obj = getArguments().getSerializable("vedioShelf");
			
			vedioshelfmode = (VedioSelfMode) obj;
			list.clear();
			
			total = vedioshelfmode.getVediomodelist().size();
			
			// size is the smaller of total and maxsize: 10 videos give size 6 and list holds the
			// first 6; 4 videos give size 4, equal to total.
			size =  total > maxsize ? maxsize : total ;
			
			for(int i = 0 ; i < size; i ++ ){
				list.add(vedioshelfmode.getVediomodelist().get(i)) ;
			}
			
			setTitles(vedioshelfmode.getType_name());
		}
	}

	@Override
	public void updateUI() {
		
	}
	
	@Override
	public void onClick(View v) {
		if(v == text_more){
			
			// The whole shelf is passed, including videos beyond the six shown; an empty or
			// missing shelf only shows a failure toast.
			if(vedioshelfmode != null  && vedioshelfmode.getVediomodelist().size()>0 ){
				Intent intent = new Intent(ct ,MoreVedioActivity.class );
				intent.putExtra("vedioshelf", vedioshelfmode);
				ct.startActivity(intent);
				getTAIF().activitySwitchLRBounce();
			}else {
				XToast.getInstance().ShowToastFail("没有更多");
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position indexes the adapter, which was built over list, so only the shown videos can be
		// opened here.
		VedioMode mode  = adapter.getItem(position);
		
		Intent intent = new Intent(ct, VedioDetailActivity.class);
		intent.putExtra("vedioMode", mode);
		startActivity(intent);
		getTAIF().activitySwitchLRBounce();
	}

	public float getTitlesize() {
		return titlesize;
	}


	public void setTitlesize(float titlesize) {
		this.titlesize = titlesize;
	}


	public int getTitlecolor() {
		return titlecolor;
	}


	public void setTitlecolor(int titlecolor) {
		this.titlecolor = titlecolor;
	}


	public String getTitles() {
		return titles;
	}


	public void setTitles(String titles) {
		this.titles = titles;
	}

}
