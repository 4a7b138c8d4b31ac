// Stand-in for xUtils (com.lidroid.xutils), not served by any
// registry. Written from the app's calls only: a multipart POST over HttpURLConnection.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detail) {
		super(detail);
	}
}
