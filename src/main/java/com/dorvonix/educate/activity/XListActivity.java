/*
 * Base for list pages: inflates a pull-to-refresh list layout into the title activity's content
 * area in onCreate. findViews then exposes the wrapper and its inner ListView to subclasses. Its
 * pull handlers only show a toast and close the indicator after 500 ms. rootView must exist before
 * findViews, so onCreate has to run first.
 */
package com.dorvonix.educate.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;

public class XListActivity extends TitleActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/** listview **/
	public PullToRefreshListView pullListView;
	public ListView listview;
	
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		rootView = View.inflate(this, R.layout.fragment_refresh_listview ,null);
		addContentView(rootView);
		
	}

	@Override
	public void addFragment() {
		

	}

	@Override
	public void findViews() {
		// Subclasses that override findViews must call super, or pullListView and listview stay
		// null.
		pullListView = rootView.findViewById(R.id.pull_refresh_listview);
		//设置ListView的分割线的样式
		pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
		pullListView.getRefreshableView().setDividerHeight(1);
		// The inner ListView is the one that takes adapters and item-click listeners.
		listview = pullListView.getRefreshableView();
	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		

	}

	@Override
	public void updateUI() {
		

	}



	/**
	 * Closes the refresh indicator after 500 ms through the title activity's handler.
	 */
	public void onRefreshCom() {
		getHandler().postDelayed(new Runnable() {
			public void run() {
				pullListView.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		XToast.getInstance().ShowToastFail("下拉");
		onRefreshCom();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		XToast.getInstance().ShowToastFail("上拉");
		onRefreshCom();
	}
}
