/*
 * Title-bar page labelled as the user's downloaded videos, hosting FragmentVedioDownLoadList. The
 * back button calls finish, which closes with the left-right bounce transition.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.videodetail.FragmentVedioDownLoadList;
import com.dorvonix.educate.v2.R;

public class VedioDownLoadListActivity extends TitleActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle("我的下载视频");
		setLeftMenu("返回", R.drawable.back, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Created in addFragment and added under the tag "vediolistfragment".
	 */
	FragmentVedioDownLoadList listfragment;
	@Override
	public void addFragment() {
		listfragment = new FragmentVedioDownLoadList();
		super.addFragment(listfragment, "vediolistfragment");
		
	}
	
	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
	}
	
	@Override
	public void findViews() {
		

	}

	@Override
	public void setViewListener() {
		

	}

	@Override
	public void intentData(Bundle bundle) {
		

	}

	@Override
	public void updateUI() {
		

	}

}
