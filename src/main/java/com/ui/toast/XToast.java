package com.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App-wide toasts. They are shown through the handler given to newInstance (made on the main
 * thread), so any thread may call ShowToastFail/ShowToastSuc.
 */
public class XToast {
	private static XToast xtoast = null;
	private Context con;
	private Handler handler;

	private XToast(Context con, Handler handler) {
		this.con = con;
		this.handler = handler;
	}

	public static synchronized void newInstance(Context con, Handler handler) {
		if (xtoast == null) {
			xtoast = new XToast(con, handler);
		}
	}

	public static XToast getInstance() {
		return xtoast;
	}

	/** 失败提示, shown longer */
	public void ShowToastFail(String text) {
		show(text, Toast.LENGTH_LONG);
	}

	/** 成功提示 */
	public void ShowToastSuc(String text) {
		show(text, Toast.LENGTH_SHORT);
	}

	/** Builds a fail toast without showing it; callers read its view, so it gets one. */
	public Toast makeFailToast(String text) {
		Toast toast = new Toast(con);
		TextView view = new TextView(con);
		view.setText(text);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		return toast;
	}

	private void show(final String text, final int duration) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(con, text, duration).show();
			}
		});
	}
}
