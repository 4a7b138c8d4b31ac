/*
 * Stand-in for umeng push (com.umeng.message.PushAgent), an SDK no registry serves.
 * Receives nothing; it only counts the app starts it is told of.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;
	public int appStarts;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
		appStarts++;
	}
}
