package com.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ui.toast.XToast;

/**
 * A spinner with DialogData's text that closes itself after timeouts ms, toasting timeoutInfo
 * when there is one.
 */
public class XProgressDialog extends DialogFragment {
	private DialogData dd;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static XProgressDialog newInstance(DialogData dd) {
		XProgressDialog dialog = new XProgressDialog();
		dialog.dd = dd;
		return dialog;
	}

	Runnable timeout = new Runnable() {
		@Override
		public void run() {
			if (!isAdded())
				return;
			if (dd.getTimeoutInfo() != null && dd.getTimeoutInfo().length() > 0)
				XToast.getInstance().ShowToastFail(dd.getTimeoutInfo());
			dismissAllowingStateLoss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated by the system without its data: close it.
		if (dd == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
			return;
		}
		setStyle(STYLE_NO_TITLE, 0);
		setCancelable(dd.isIscancel());
		if (dd.getTimeouts() > 0)
			handler.postDelayed(timeout, dd.getTimeouts());
	}

	/**
	 * The content is a view (not a built Dialog) so that isVisible() is true while it shows.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (dd == null)
			return null;
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(getActivity()));
		TextView text = new TextView(getActivity());
		text.setText(dd.getCon());
		text.setPadding(pad, 0, 0, 0);
		layout.addView(text);
		return layout;
	}

	public void clearHandler() {
		handler.removeCallbacks(timeout);
	}

	@Override
	public void onDestroy() {
		clearHandler();
		super.onDestroy();
	}
}
