package com.dorvonix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Small spinner in the title bar, hidden until startLoad.
 */
public class TitleLoadView extends ProgressBar {

	public TitleLoadView(Context context) {
		super(context);
		setVisibility(GONE);
	}

	public TitleLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	private Runnable stop = new Runnable() {
		@Override
		public void run() {
			stopLoad();
		}
	};

	public void startLoad() {
		removeCallbacks(stop);
		setVisibility(VISIBLE);
	}

	/** Shows the spinner and hides it again after ms milliseconds. */
	public void startLoad(int ms) {
		startLoad();
		postDelayed(stop, ms);
	}

	public void stopLoad() {
		removeCallbacks(stop);
		setVisibility(GONE);
	}
}
