/*
 * Wraps a focusable PopupWindow whose content is a vertical LinearLayout. addMenuname appends a
 * centred text row, with a one-pixel divider before every row after the first. Rows are added
 * before a show method places the window under the anchor, in the middle of the anchor's window,
 * or at its bottom. A tap dismisses the window and then passes the row's PopMenuMode to whichever
 * listener is set at that moment.
 */
package com.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvonix.educate.mode.PopMenuMode;

/**
 * A pop-up menu: one text row per added PopMenuMode. A tap closes it and reports the row.
 */
public class PopDialog {
	private Context con;
	private PopupWindow pop;
	private LinearLayout layout;
	private OnPopMenuClick clicklistener;

	public interface OnPopMenuClick {
		void onMenuClick(PopMenuMode menumode);
	}

	public PopDialog(Context con) {
		this(con, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public PopDialog(Context con, int w, int h) {
		this.con = con;
		layout = new LinearLayout(con);
		layout.setOrientation(LinearLayout.VERTICAL);
		// The last argument makes the window focusable, so it receives key events such as back.
		pop = new PopupWindow(layout, w, h, true);
		// A background lets a touch outside or the back key close the window.
		pop.setBackgroundDrawable(new ColorDrawable(0xfff8f8f8));
		pop.setOutsideTouchable(true);
	}

	public void addMenuname(final PopMenuMode menumode) {
		float density = con.getResources().getDisplayMetrics().density;
		// Dividers go only between rows, so three rows give the layout five children.
		if (layout.getChildCount() > 0) {
			View line = new View(con);
			line.setBackgroundColor(0xffdddddd);
			layout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		TextView text = new TextView(con);
		text.setText(menumode.name);
		text.setTextSize(16);
		text.setTextColor(0xff333333);
		text.setGravity(Gravity.CENTER);
		// Twelve dp of padding on every side, converted to pixels.
		int pad = (int) (12 * density);
		text.setPadding(pad, pad, pad, pad);
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the window is already gone when the listener
				// runs.
				pop.dismiss();
				// Read at tap time: callers set the listener after show.
				if (clicklistener != null)
					clicklistener.onMenuClick(menumode);
			}
		});
		layout.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** Drops down under the anchor. */
	public void show(View anchor) {
		pop.showAsDropDown(anchor);
	}

	public void showMiddle(View anchor) {
		// With zero offsets the window is centred in the anchor's window; the anchor only supplies
		// the window token.
		pop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
	}

	public void showBottom(View anchor) {
		pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void setClicklistener(OnPopMenuClick clicklistener) {
		this.clicklistener = clicklistener;
	}

	public void setAnimationStyle(int style) {
		pop.setAnimationStyle(style);
	}
}
