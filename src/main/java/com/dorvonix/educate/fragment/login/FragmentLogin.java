/*
 * Hosts a single FragmentLoginSub inside the scroll container and forwards title menu clicks,
 * activity results and pull distances to it. The child is created in initUI, so loginsub is null
 * until then, and any earlier forwarded call would throw NullPointerException.
 */
package com.dorvonix.educate.fragment.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.base.FragmentScrollView;

/**
 * @title 登录界面主页面
 */

public class FragmentLogin extends FragmentScrollView implements PullToRefreshBase.PullMoveDistanceListener{

	private FragmentLoginSub loginsub;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.initView(inflater, container, savedInstanceState);
	}

	@Override
	public void initUI() {
		loginsub=new FragmentLoginSub();
		addSubFragment(loginsub);
		// Header and footer are hidden; only the pull distance is used, through pullmovedistance.
		pullview.hideFooter();
		pullview.hideHeader();
	}

	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void setViewListener() {
		pullview.setPullmoveListener(this);
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void clickTitleMenu(String name) {
		loginsub.clickTitleMenu(name);
	}

	@Override
	public void acResult(int request, int result, Intent data) {
		loginsub.acResult(request,result,data);
	}


	@Override
	public void pullmovedistance(int distance) {
		// The raw pull distance becomes the rotation angle of the head image in FragmentLoginSub.
		loginsub.pulldowndistance(distance);
	}
}
