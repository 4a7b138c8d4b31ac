// Stand-in for xUtils (com.lidroid.xutils), not served by any
// registry. Written from the app's calls only: a multipart POST over HttpURLConnection.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Every method runs on the main thread.
 */
public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	/** total and current are byte counts of the files being sent */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
