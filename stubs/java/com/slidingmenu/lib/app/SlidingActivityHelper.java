/*
 * Stand-in for SlidingMenu's activity helper (com.slidingmenu.lib.app.SlidingActivityHelper), a
 * library no registry serves. Own code written from TitleActivity's calls: it keeps the registered
 * above view and the behind view, and in onPostCreate puts the above view (the activity's content)
 * into a SlidingMenu in the content view's place. The menu state survives a recreation.
 */
package com.slidingmenu.lib.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingActivityHelper {

	private static final String KEY_OPEN = "SlidingActivityHelper.open";
	private final Activity activity;
	private SlidingMenu slidingMenu;
	private View viewAbove;
	private boolean slidingActionBarEnabled = true;

	public SlidingActivityHelper(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		slidingMenu = new SlidingMenu(activity);
	}

	public void registerAboveContentView(View v, LayoutParams params) {
		viewAbove = v;
	}

	public void setBehindContentView(View v, LayoutParams params) {
		slidingMenu.setMenu(v);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		ViewGroup parent = (ViewGroup) viewAbove.getParent();
		if (parent == null) {
			slidingMenu.setContent(viewAbove);
			activity.setContentView(slidingMenu);
		} else {
			int index = parent.indexOfChild(viewAbove);
			parent.removeView(viewAbove);
			slidingMenu.setContent(viewAbove);
			parent.addView(slidingMenu, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_OPEN)) {
			slidingMenu.showMenu();
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_OPEN, slidingMenu != null && slidingMenu.isMenuShowing());
	}

	public View findViewById(int id) {
		return slidingMenu == null ? null : slidingMenu.findViewById(id);
	}

	public void setSlidingActionBarEnabled(boolean b) {
		slidingActionBarEnabled = b;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public void showContent() {
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/** Back closes an open menu. */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			showContent();
			return true;
		}
		return false;
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}
}
