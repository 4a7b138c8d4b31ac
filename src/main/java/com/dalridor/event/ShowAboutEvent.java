/*
 * Builds the about text from the application name, version name and version code, wraps it in a
 * single span and shows it in a cancelable XDialog whose only button carries an empty action.
 */
package com.dalridor.event;

import android.support.v4.app.FragmentActivity;

import com.dorvonix.educate.util.T;
import com.ui.dialog.DialogData;
import com.ui.dialog.XDialog;
import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

/**
 * Shows the app name and version in a one-button dialog.
 */
public class ShowAboutEvent extends AbsEvent {

	public ShowAboutEvent(String name, FragmentActivity con) {
		super(name, con);
	}

	@Override
	public void doEvent() {
		// Stays empty when the package lookup throws, so the text then shows only the version code
		// in brackets.
		String versionname = "";
		try {
			versionname = con.getPackageManager().getPackageInfo(
					con.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		CreateSSIF css = CreateSS.Create();
		AbsSpan fcs = new XTextSpan();
		fcs.setContent(T.getApplicationName(con) + "\n版本:" + versionname
				+ "(" + T.getVersionCode(con) + ")");
		css.addSpan(fcs);
		// No action: the button only needs its label.
		AbsEvent ok = new AbsEvent("确定", con) {
			@Override
			public void doEvent() {
			}
		};
		DialogData dd = new DialogData();
		dd.setCon("关于");
		dd.setSpanFactory(css);
		dd.setOkevent(ok);
		dd.setIscancel(true);
		XDialog.newInstance(dd).show(con.getSupportFragmentManager(), "dialog");
	}
}
