package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout filled with all of an adapter's rows at once, for short lists inside a
 * ScrollView. The rows handle their own clicks.
 */
public class LinearLayoutListView extends LinearLayout {
	private BaseAdapter adapter;

	public LinearLayoutListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/** Replaces the children with one view per adapter row. */
	public void bindLinearLayout() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
	}
}
