/*
 * Builds a styled summary of a practice session and shows it in a dialog. The constructor stores
 * the right and wrong counts and derives their total. doEvent chains text pieces into one span
 * builder, colouring the total blue, wrong red, right green and the accuracy red. If getTAIF()
 * returns null, a toast is shown instead of the dialog.
 */
package com.dalridor.event;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.dorvonix.educate.base.BaseActivity;
import com.ui.toast.XToast;
import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

public class ShowResultDialog extends AbsEvent {
	private int rightcount;
	private int errorcount;
	private int total;

	public ShowResultDialog(String name, BaseActivity con, int rightcount,
			int errorcount) {
		super(name, con);
		this.rightcount = rightcount;
		this.errorcount = errorcount;
		// Total is the sum of both counts, so it is the denominator for the accuracy shown later.
		total = rightcount + errorcount;
	}

	@Override
	public void doEvent() {
		// Both buttons have empty actions, so either one only dismisses the dialog.
		AbsEvent exit = new AbsEvent("取消", con) {
			@Override
			public void doEvent() {

			}
		};
		AbsEvent cancel = new AbsEvent("", con) {

			@Override
			public void doEvent() {
			}
		};
		CreateSSIF css = CreateSS.Create();// 创建span

		AbsSpan fcs = new XTextSpan();
		fcs.setContent("你本次总共做题");
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent(total + "");
		fcs.addSpanObj(new ForegroundColorSpan(Color.BLUE));
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent("道,做错");
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent(errorcount + "");
		fcs.addSpanObj(new ForegroundColorSpan(Color.RED));
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent("道,做对");
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent(rightcount + "");
		fcs.addSpanObj(new ForegroundColorSpan(Color.GREEN));
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent("道,正确率");
		css.addSpan(fcs);

		// Casting the denominator to float makes this float division, so 3 right and 1 wrong gives
		// 3/4.0*100 = 75.0, formatted as "75.00". A total of zero or less is replaced by 1, which
		// turns 0/0 into 0/1 and shows "0.00".
		float per = rightcount
				/ ((float) (total <= 0 ? 1
 : total))
				* 100f;
		String result = String.format("%.2f", per);
		fcs = new XTextSpan();
		fcs.setContent(result + "%");
		fcs.addSpanObj(new ForegroundColorSpan(Color.RED));
		css.addSpan(fcs);

		fcs = new XTextSpan();
		fcs.setContent(",做题越多正确率越高才有机会进入排行榜哦。");
		css.addSpan(fcs);
		// The final true is passed for the dialog's last flag, the same slot UpDataEvent fills
		// from the config's iscancel value.
		if (getTAIF() != null)
			getTAIF().showSpanDialog(css, exit, cancel, true);
		else
			XToast.getInstance().ShowToastSuc("");
	}
}
