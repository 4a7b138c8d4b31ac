/*
 * Stand-in for the customised fork of the handmark pull-to-refresh library
 * (com.handmark.pulltorefresh.library.PullToRefreshBase), which no registry serves (the served
 * upstream lacks hideHeader, hideFooter and PullMoveDistanceListener). Own code written from this
 * app's calls. A vertical LinearLayout: edge text above, the refreshable view, edge text below.
 * Dragging the view down at its top (or up at its bottom) moves it and reports the pulled distance
 * (finger travel / 2; positive pulling down, negative pulling up) to the PullMoveDistanceListener;
 * letting go past 48dp calls onPullDownToRefresh (or onPullUpToRefresh) and stays refreshing until
 * onRefreshComplete. Default mode BOTH. hideHeader/hideFooter only hide the edge texts.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface PullMoveDistanceListener {
		void pullmovedistance(int distance);
	}

	private static final float FRICTION = 2.0f;
	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int edgeHeight;
	private final int touchSlop;
	private Mode mode = Mode.BOTH;
	private OnRefreshListener2<T> refreshListener;
	private PullMoveDistanceListener moveListener;
	private float initY;
	/** 1 pulling down from the start, -1 pulling up from the end, 0 none */
	private int pulling;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		edgeHeight = (int) (48 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = edge(context);
		footer = edge(context);
		refreshableView = createRefreshableView(context, attrs);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight);
		lp.topMargin = -edgeHeight;
		addView(header, lp);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, edgeHeight);
		lp.bottomMargin = -edgeHeight;
		addView(footer, lp);
		showEdgeText(0);
	}

	private static TextView edge(Context context) {
		TextView t = new TextView(context);
		t.setGravity(Gravity.CENTER);
		t.setTextColor(0xff666666);
		t.setBackgroundColor(0xffeeeeee);
		return t;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	public void setPullmoveListener(PullMoveDistanceListener listener) {
		moveListener = listener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void hideHeader() {
		header.setVisibility(GONE);
	}

	public void hideFooter() {
		footer.setVisibility(GONE);
	}

	public void onRefreshComplete() {
		refreshing = false;
		reset();
	}

	private boolean ready(int dir) {
		if (dir > 0) {
			return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart();
		}
		return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
	}

	/** A pull starts once the finger has passed the touch slop toward an edge that is reached. */
	private void checkStart(float y) {
		float dy = y - initY;
		if (pulling == 0 && Math.abs(dy) > touchSlop && ready(dy > 0 ? 1 : -1)) {
			pulling = dy > 0 ? 1 : -1;
		}
	}

	private int distance(float y) {
		return Math.max(0, (int) ((y - initY) * pulling / FRICTION));
	}

	private void pullTo(int d) {
		scrollTo(0, -d * pulling);
		showEdgeText(d >= edgeHeight ? 1 : 0);
		if (moveListener != null) {
			moveListener.pullmovedistance(d * pulling);
		}
	}

	private void release(int d) {
		int dir = pulling;
		pulling = 0;
		if (d < edgeHeight || refreshListener == null) {
			reset();
			return;
		}
		refreshing = true;
		View edge = dir > 0 ? header : footer;
		scrollTo(0, edge.getVisibility() == VISIBLE ? -edgeHeight * dir : 0);
		showEdgeText(2);
		if (dir > 0) {
			refreshListener.onPullDownToRefresh(this);
		} else {
			refreshListener.onPullUpToRefresh(this);
		}
	}

	private void reset() {
		pulling = 0;
		scrollTo(0, 0);
		showEdgeText(0);
		if (moveListener != null) {
			moveListener.pullmovedistance(0);
		}
	}

	/** 0 pulling, 1 far enough to refresh on release, 2 refreshing */
	private void showEdgeText(int state) {
		header.setText(state == 2 ? "正在刷新..." : state == 1 ? "松开刷新" : "下拉刷新");
		footer.setText(state == 2 ? "正在加载..." : state == 1 ? "松开加载" : "上拉加载更多");
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initY = ev.getY();
			pulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			checkStart(ev.getY());
			if (pulling != 0) {
				pullTo(distance(ev.getY()));
			}
			break;
		default:
			break;
		}
		return pulling != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initY = ev.getY();
			pulling = 0;
			return ready(1) || ready(-1);
		case MotionEvent.ACTION_MOVE:
			checkStart(ev.getY());
			if (pulling != 0) {
				pullTo(distance(ev.getY()));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (pulling != 0) {
				release(distance(ev.getY()));
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (pulling != 0) {
				reset();
			}
			return true;
		default:
			return false;
		}
	}
}
