/*
 * Stand-in for umeng feedback push (com.umeng.fb.push.FeedbackPush), an SDK no registry serves.
 * Receives nothing; it only records that it was set up and with which flag.
 */
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static FeedbackPush instance;
	public boolean initialised;
	public boolean initFlag;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public void init(boolean flag) {
		initialised = true;
		initFlag = flag;
	}
}
