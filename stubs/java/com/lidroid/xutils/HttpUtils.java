// Stand-in for xUtils (com.lidroid.xutils), not served by any
// registry. Written from the app's calls only: a multipart POST over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends the request on a background thread as multipart/form-data (the fields, then the files)
 * and reports to the callback on the main looper: onStart, onLoading while the files are
 * written, then onSuccess with the reply text (UTF-8), or onFailure for an I/O error or an HTTP
 * status of 300 or more. A boundary given in the caller's Content-Type header is used for the
 * body; otherwise one is made and the header set.
 */
public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			public void run() {
				try {
					final String result = request(method, url, params, callBack);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						}
					});
				} catch (Exception e) {
					final HttpException he = e instanceof HttpException ? (HttpException) e
							: new HttpException(e.toString());
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(he, he.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<?> callBack) throws Exception {
		String boundary = "----HttpUtils" + System.currentTimeMillis();
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestMethod(method.name());
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
			con.setRequestProperty(h.getKey(), h.getValue());
			int idx = h.getValue().indexOf("boundary=");
			if ("Content-Type".equalsIgnoreCase(h.getKey()) && idx >= 0) {
				boundary = h.getValue().substring(idx + "boundary=".length()).trim();
			}
		}
		long total = 0;
		for (File f : params.getFileParams().values()) {
			total += f.length();
		}
		OutputStream out = con.getOutputStream();
		for (Map.Entry<String, String> p : params.getBodyParams().entrySet()) {
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ p.getKey() + "\"\r\n\r\n" + p.getValue() + "\r\n");
		}
		long current = 0;
		byte[] buf = new byte[8 * 1024];
		for (Map.Entry<String, File> p : params.getFileParams().entrySet()) {
			write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
					+ p.getKey() + "\"; filename=\"" + p.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
			InputStream in = new FileInputStream(p.getValue());
			try {
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					current += len;
					final long t = total, c = current;
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onLoading(t, c, true);
						}
					});
				}
			} finally {
				in.close();
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		out.close();
		int code = con.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code + " " + con.getResponseMessage());
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		int len;
		while ((len = in.read(buf)) != -1) {
			bout.write(buf, 0, len);
		}
		in.close();
		return new String(bout.toByteArray(), "UTF-8");
	}

	private static void write(OutputStream out, String s) throws Exception {
		out.write(s.getBytes("UTF-8"));
	}
}
