/*
 * Offers an app upgrade when the server's configured version is newer than the installed one. The
 * config is read once, in the constructor, from the application object. doEvent compares the
 * installed version code with the integer parsed from getCur_version(). If an upgrade is due, it
 * shows a dialog with the version text and getUpdata_info(), or finishes the activity if there is
 * no dialog host. The upgrade button opens getUpdata_url() through an ACTION_VIEW intent. When
 * iscancel is "false", the cancel button opens the same URL too, so the update cannot be skipped.
 */
package com.dalridor.event;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.ConfigMode;
import com.dorvonix.educate.util.T;
import com.dalridor.text.AbsSpan;
import com.dalridor.text.CreateSS;
import com.dalridor.text.CreateSSIF;
import com.dalridor.text.XTextSpan;

public class UpDataEvent extends AbsEvent {
	ConfigMode config = null;

	public UpDataEvent(String name, FragmentActivity con) {
		super(name, con);
		 // The config is captured here, so later config changes are not seen by this event
		 // instance.
		 config = MyApplication.curApp().getConfig();
	}

	@Override
	public void doEvent() {
		if (config == null)
			return;
		int curversion = T.getVersionCode(con);
		// If parsing fails, lvserver stays 0, so any positive installed version code skips the
		// upgrade dialog.
		int lvserver = 0;
		try {
			lvserver = Integer.parseInt(config.getCur_version().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (curversion < lvserver) {
			AbsEvent upgrade = new AbsEvent("升级", con) {

				@Override
				public void doEvent() {
					try {

						Uri uri = Uri.parse("" + config.getUpdata_url());
						// 指定url
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						con.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			AbsEvent cancel = new AbsEvent("", con) {

				@Override
				public void doEvent() {
					// A config value of "false" makes cancel behave like upgrade. Any other value
					// lets cancel just close the dialog.
					if (config.getIscancel().equals("false")) {
						try {

							Uri uri = Uri.parse("" + config.getUpdata_url());
							// 指定url
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							con.startActivity(it);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};
			T.getApplicationName(con);
			CreateSSIF css = CreateSS.Create();// 创建span
			AbsSpan fcs = new XTextSpan();
			String cst1 = "你app当前版本为:" + curversion + ",最新版本是:" + lvserver + "需要升级！";

			String cs2 = "" + config.getUpdata_info();
			fcs.setContent(cst1 + "\n" + cs2);
			css.addSpan(fcs);
			// The dialog's last flag is true only for the exact string "true". Without a dialog
			// host, the activity is finished instead.
			if (getTAIF() != null)
				getTAIF().showSpanDialog(css, upgrade, cancel,
						config.getIscancel().equals("true"));
			else
				con.finish();
		}
	}
}
