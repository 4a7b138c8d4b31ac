/*
 * Plain ViewPager subclass with the two standard constructors, so layouts can name it; it adds no
 * behaviour.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager under TabFragment's tabs.
 */
public class TabViewPager extends ViewPager {

	public TabViewPager(Context context) {
		super(context);
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
