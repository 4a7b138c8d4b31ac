/*
 * Stand-in for PullToZoomScrollViewEx (com.ecloud.pulltozoomview), a library no registry serves.
 * Own code written from FragmentUserCenter's calls: a ScrollView holding a header area (the zoom
 * view behind the header view) with the scroll content below it. Pulling down while at the top
 * enlarges the zoom view inside the header area; letting go restores it. Its only child is built
 * here, so a layout must not give it children.
 */
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends ScrollView {

	private final LinearLayout root;
	private final FrameLayout headerContainer;
	private View headerView, zoomView, contentView;
	private float downY = -1;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		root.addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setHeaderView(View v) {
		if (headerView != null) {
			headerContainer.removeView(headerView);
		}
		headerView = v;
		headerContainer.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setZoomView(View v) {
		if (zoomView != null) {
			headerContainer.removeView(zoomView);
		}
		zoomView = v;
		headerContainer.addView(v, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setScrollContentView(View v) {
		if (contentView != null) {
			root.removeView(contentView);
		}
		contentView = v;
		root.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (action == MotionEvent.ACTION_MOVE && zoomView != null && getScrollY() == 0
				&& downY >= 0 && ev.getY() > downY && headerContainer.getHeight() > 0) {
			float scale = 1 + (ev.getY() - downY) / 2 / headerContainer.getHeight();
			zoomView.setScaleX(scale);
			zoomView.setScaleY(scale);
			return true;
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			downY = -1;
			if (zoomView != null) {
				zoomView.setScaleX(1);
				zoomView.setScaleY(1);
			}
		}
		return super.onTouchEvent(ev);
	}
}
