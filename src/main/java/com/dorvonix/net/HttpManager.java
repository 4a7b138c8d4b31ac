/*
 * Hands out one lazily created XHttp, built from the first caller's Context.
 */
package com.dorvonix.net;

import android.content.Context;

public class HttpManager {

	static HttpIF httpif = null;

	public synchronized static HttpIF getInstance(Context context) {
		if (httpif == null) {
			httpif = new XHttp(context);
		}
		return httpif;
	}
}
