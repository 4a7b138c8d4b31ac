package com.dalridor.syseng;

import android.content.Context;

/**
 * Keeps the application context for the system helpers; created once in MyApplication.init.
 */
public class SysEng {
	private static SysEng syseng = null;
	private Context con;

	private SysEng(Context con) {
		this.con = con;
	}

	public static synchronized void newInstance(Context con) {
		if (syseng == null) {
			syseng = new SysEng(con);
		}
	}
}
