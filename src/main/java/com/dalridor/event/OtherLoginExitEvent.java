package com.dalridor.event;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.util.XActivityManager;
import com.ui.toast.XToast;

/**
 * The account was logged in on another device: log out here and go back to the main screen.
 */
public class OtherLoginExitEvent extends AbsEvent {

	public OtherLoginExitEvent(String name, FragmentActivity con) {
		super(name, con);
	}

	@Override
	public void doEvent() {
		XToast.getInstance().ShowToastFail("你的账号已在其他设备登录,请重新登录");
		MyApplication.curApp().setUser(null);
		XActivityManager.getInstance().exit();
		Intent intent = new Intent(con, MainActivity.class);
		con.startActivity(intent);
		// con is not always one of the activities XActivityManager keeps.
		con.finish();
	}
}
