/*
 * Stand-in for the fork's PullToRefreshListView (com.handmark.pulltorefresh.library), which no
 * registry serves: a PullToRefreshBase around a plain ListView. Own code written from this app's calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attrs are not passed to the ListView here, unlike the library, which builds its list
		// with them.
		return new ListView(context);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		View first = lv.getChildAt(0);
		return lv.getCount() == 0 || lv.getFirstVisiblePosition() == 0
				&& (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		View last = lv.getChildAt(lv.getChildCount() - 1);
		return lv.getCount() == 0 || lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& (last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}
}
