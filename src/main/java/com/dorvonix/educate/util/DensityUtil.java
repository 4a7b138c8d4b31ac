/*
 * Reads the screen size in pixels and converts dp to px, all from the context's display metrics.
 */
package com.dorvonix.educate.util;

import android.content.Context;

/**
 * 屏幕尺寸与dp/px换算
 */
public class DensityUtil {

	public static int getScreenWidth(Context con) {
		return con.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHight(Context con) {
		return con.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context con, float dp) {
		// Adding 0.5 rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5, which casts to 5.
		return (int) (dp * con.getResources().getDisplayMetrics().density + 0.5f);
	}
}
