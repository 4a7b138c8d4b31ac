/*
 * Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent), an SDK no registry serves.
 * Sends nothing; it only records which screen is in front (its class name between onResume and onPause).
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static String resumed;

	public static void onResume(Context context) {
		resumed = context.getClass().getName();
	}

	public static void onPause(Context context) {
		if (context.getClass().getName().equals(resumed)) {
			resumed = null;
		}
	}
}
