/*
 * Hosts FragmentUserCenter with the title bar hidden, registers itself with XActivityManager, and
 * closes with an up-down transition. Activity results are passed on to the fragment.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.FragmentUserCenter;
import com.dorvonix.educate.util.XActivityManager;

public class UserCenterActivity extends TitleActivity{

	FragmentUserCenter usercenter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.hideTitlelayout();
		XActivityManager.getInstance().addActivity(this);
	}

	@Override
	public void findViews() {

	}

	@Override
	public void addFragment() {
		usercenter = new FragmentUserCenter();
		super.addFragment(usercenter, "usercenter");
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
	@Override
	public void finish() {
		super.finish();
		finishActivityUD();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// usercenter is created in addFragment; passing results on lets the fragment handle
		// replies to intents it started.
		usercenter.acResult(requestCode, resultCode, data);
	}
	
	
}
