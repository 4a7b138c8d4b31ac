package com.dalridor.network;

import android.content.Context;

/**
 * Holds the process-wide network access. newInstance must run once (MyApplication.init) before
 * getInstance is used.
 */
public class NM {
	private static NM nm = null;
	private NetWorkIF nwif;

	private NM(Context con) {
		nwif = new NetWorkVolley(con);
	}

	public static synchronized void newInstance(Context con) {
		if (nm == null) {
			nm = new NM(con);
		}
	}

	public static NM getInstance() {
		return nm;
	}

	public NetWorkIF getNwif() {
		return nwif;
	}
}
