/*
 * Fragment whose root is a PullToRefreshScrollView from fragment_scrollview. initView puts the
 * fragment_scrollview_container layout inside the inner ScrollView, finds its R.id.container
 * LinearLayout, and then calls the no-argument addViewInContainer, which is empty here.
 * addViewInContainer(View) and addSubFragment place views and child fragments into that same
 * container.
 */
package com.dorvonix.educate.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.dorvonix.educate.v2.R;

public class FragmentScrollView extends BaseFragment {

	public ScrollView mScrollView;
	public PullToRefreshScrollView pullview;
	public LinearLayout container;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup scontainer,
			Bundle savedInstanceState) {
		rootView=createRootView(inflater);
		
		// Uses ct, which BaseFragment.onCreate sets before onCreateView runs.
		View view = View.inflate(ct, R.layout.fragment_scrollview_container,
				null);
		addScrollViewContainer(view);
		// This container is FragmentScrollView's own public field, separate from BaseFragment's
		// private field of the same name.
		container = rootView.findViewById(R.id.container);
		addViewInContainer();
		return rootView;
	}
	
	public View createRootView(LayoutInflater inflater){
		rootView = inflater.inflate(R.layout.fragment_scrollview, null);
		pullview = rootView
				.findViewById(R.id.pull_refresh_scrollview);
		mScrollView = pullview.getRefreshableView();
		return rootView;
	}
	
	/**
	 * A ScrollView accepts only one direct child, so a second call on the same scroll view throws
	 * IllegalStateException.
	 */
	public void addScrollViewContainer(View view){
		mScrollView.addView(view);
	}

	@Override
	public void intentData(Bundle savedInstanceState) {

	}

	@Override
	public void findViews() {

	}

	@Override
	public void setViewListener() {

	}

	@Override
	public void updateUI() {

	}

	@Override
	public void initUI() {
		super.initUI();

	}
	
	public void addViewInContainer(View view){
		container.addView(view);
	}
	public void addViewInContainer(){
		
	}
	
	@Override
	public void addSubFragment(BaseFragment sub) {
		// The child FragmentManager resolves R.id.container inside this fragment's view, which is
		// the LinearLayout inside the scroll view.
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.container, sub);
		transaction.commitAllowingStateLoss();
	}

}
