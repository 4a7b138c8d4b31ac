/*
 * Watches touches in dispatchTouchEvent before the pager handles them. A down records its point
 * and arms isTap, and a move beyond the system touch slop disarms it. An up that is still within
 * the slop fires the listener. Every event is still passed on to ViewPager, so paging works as
 * usual.
 */
package com.dorvonix.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that also reports a tap: a down and an up with no drag between them.
 */
public class SlideViewPager extends ViewPager {
	private OnSingleTouchListener onSingleTouchListener;
	private float downX, downY;
	private boolean isTap;
	private int touchSlop;

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

	public SlideViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SlideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				isTap = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once false, it stays false until the next down.
				isTap = isTap && !moved(ev);
				break;
			case MotionEvent.ACTION_UP:
				// The up's own position is checked too, in case the finger left the slop with no
				// move event in between.
				if (isTap && !moved(ev) && onSingleTouchListener != null)
					onSingleTouchListener.onSingleTouch();
				isTap = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			// A second finger or a cancel ends the tap.
			case MotionEvent.ACTION_POINTER_DOWN:
				isTap = false;
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean moved(MotionEvent ev) {
		// Drift on either axis past the slop counts as a drag: with a slop of 16 px, moving 10 px
		// in x and 20 px in y is a drag.
		return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
	}
}
