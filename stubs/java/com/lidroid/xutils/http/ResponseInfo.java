// Stand-in for xUtils (com.lidroid.xutils), not served by any
// registry. Written from the app's calls only: a multipart POST over HttpURLConnection.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** the reply body */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
