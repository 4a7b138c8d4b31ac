/*
 * Stand-in for SlidingMenu (com.slidingmenu.lib.SlidingMenu), a library no registry serves.
 * Own code written from this app's calls: a menu panel lies behind the content view. showMenu moves
 * the content aside by the menu width (view width minus the behind offset) so the menu shows,
 * showContent puts it back. There is no drag gesture: touch modes, fade and scroll scale are only
 * kept. A tap on the moved content closes the menu.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnCloseListener {
		void onClose();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryFrame;
	private View content;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private float fadeDegree;
	private boolean fadeEnabled;
	private float behindScrollScale;
	/** 0 content, 1 menu, 2 secondary menu */
	private int showing;
	private boolean tapOnContent;
	private OnOpenListener openListener;
	private OnOpenListener secondaryOpenListener;
	private OnCloseListener closeListener;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuFrame = new FrameLayout(context);
		secondaryFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		menuFrame.setVisibility(INVISIBLE);
		secondaryFrame.setVisibility(INVISIBLE);
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		place();
	}

	public void setMenu(View v) {
		menuFrame.removeAllViews();
		menuFrame.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int res) {
		secondaryFrame.removeAllViews();
		secondaryFrame.addView(LayoutInflater.from(getContext()).inflate(res, secondaryFrame, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
		((LayoutParams) menuFrame.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		menuFrame.requestLayout();
		place();
	}

	public int getMode() {
		return mode;
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	public int getTouchModeAbove() {
		return touchModeAbove;
	}

	public void setBehindOffset(int i) {
		behindOffset = i;
		requestLayout();
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
	}

	public void setFadeEnabled(boolean b) {
		fadeEnabled = b;
	}

	public void setBehindScrollScale(float f) {
		behindScrollScale = f;
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setSecondaryOnOpenListner(OnOpenListener listener) {
		secondaryOpenListener = listener;
	}

	public void setOnCloseListener(OnCloseListener listener) {
		closeListener = listener;
	}

	public void showMenu() {
		show(1);
	}

	public void showSecondaryMenu() {
		show(2);
	}

	public void showContent() {
		show(0);
	}

	public void toggle() {
		show(showing == 0 ? 1 : 0);
	}

	public boolean isMenuShowing() {
		return showing != 0;
	}

	public boolean isSecondaryMenuShowing() {
		return showing == 2;
	}

	private void show(int which) {
		int was = showing;
		showing = which;
		menuFrame.setVisibility(which == 1 ? VISIBLE : INVISIBLE);
		secondaryFrame.setVisibility(which == 2 ? VISIBLE : INVISIBLE);
		place();
		if (was == which) {
			return;
		}
		if (which == 0) {
			if (closeListener != null) {
				closeListener.onClose();
			}
		} else {
			OnOpenListener l = which == 2 ? secondaryOpenListener : openListener;
			if (l != null) {
				l.onOpen();
			}
		}
	}

	/** Moves the content aside by the menu width: right for a left menu, left for a right one. */
	private void place() {
		if (content == null) {
			return;
		}
		int w = Math.max(0, getWidth() - behindOffset);
		boolean menuOnRight = showing == 2 || mode == RIGHT;
		content.setTranslationX(showing == 0 ? 0 : menuOnRight ? -w : w);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		menuFrame.getLayoutParams().width = w;
		secondaryFrame.getLayoutParams().width = w;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		place();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (showing != 0 && content != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX() - content.getTranslationX();
			tapOnContent = x >= content.getLeft() && x < content.getRight();
			return tapOnContent;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!tapOnContent) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			tapOnContent = false;
			if (action == MotionEvent.ACTION_UP) {
				showContent();
			}
		}
		return true;
	}
}
