/*
 * Contract that the host activity offers to its fragments: progress and error overlays, a span
 * dialog, the title bar with its loading indicator and side buttons, a sliding menu, soft keyboard
 * control, animated activity switches and finishes, and access to a Handler, the sliding-menu
 * helper and a Context. BaseFragment.getTAIF obtains it by casting the host to TitleActivity.
 */
package com.dorvonix.educate.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.slidingmenu.lib.app.SlidingActivityHelper;
import com.dalridor.event.AbsEvent;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.text.CreateSSIF;

public interface TitleActivityIF {
	// 请求进度条
	void showProgress(String txt, boolean iscancel, long timeouts);

	// 请求进度条
	void showProgress(String txt, boolean iscancel, long timeouts,
			String timeoutinfo);

	void hideProgress();

	// 异步网络请求管理
	void setHttpManager(HttpBaseManager httpmanager);
	
	/**
	 * iconres and msg are passed through as given.
	 */
	void showError(int iconres,String msg);
	
	void hideError();

	void showSpanDialog(CreateSSIF css, AbsEvent sure, AbsEvent cancel,
			boolean backCancel);

	void setTitle(String title);

	void startTitleLoad();

	void stopTitleLoad();

	void startTitleLoad(int millisecs);

	void addContentView(View v);

	void createSlidingMenu(Bundle savedInstanceState);

	void setLeftMenu(String name, int resid, View.OnClickListener l);

	void setLeftMenuName(String name);
	
	void addRightView(int resid, View.OnClickListener l);

	void addRightTextButton(int resid, String text, View.OnClickListener l);

	void addRightImageButton(int resid, String name, View.OnClickListener l);

	void hideTitlelayout();

	boolean keyboardActive(View v);

	void showInputWindow(View v);

	void hideInputWindow(View v);

	// activity间转换
	void activitySwitch(int enterAnim, int exitAnim);

	void activitySwitchUD();

	void activitySwitchLRBounce();

	void finishActivityUD();

	void finishActivityLRBounce();

	void finishActivity();

	void finishActivity(int enterAnim, int exitAnim);

	/**
	 * BasePullRefreshListViewFragment posts its delayed refresh completion on this handler, so
	 * implementations used there must not return null.
	 */
	Handler getHandler();

	SlidingActivityHelper getmHelper();

	Context getContext();

}
