/*
 * A Volley request whose response body is gunzipped and delivered to the listener as a byte array.
 * parseNetworkResponse runs on Volley's worker thread. It reads the gzip stream fully through
 * getBytesWithIns and then attaches cache headers parsed from the response. The resulting bytes
 * reach the listener through deliverResponse. Any exception while decompressing turns the whole
 * request into a ParseError, which goes to the error listener.
 */
package com.dalridor.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.dorvonix.educate.util.P;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class ByteArrayRequest extends Request<byte[]> {
	private final Response.Listener<byte[]> mListener;

	public ByteArrayRequest(int method, String url,
			Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
	}

	public ByteArrayRequest(String url, Response.Listener<byte[]> listener,
			Response.ErrorListener errorListener) {
		// Convenience constructor that always issues a GET.
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(byte[] response) {
		mListener.onResponse(response);
	}

	/**
	 * Copies the stream into memory in 1 KB chunks until read returns -1. An empty stream yields
	 * an empty array. The stream is not closed here, so the caller must close it.
	 */
	public byte[] getBytesWithIns(InputStream ins) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len;
		while ((len = ins.read(buff)) != -1) {
			out.write(buff, 0, len);
		}
		return out.toByteArray();
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

		int len = response.data.length;
		// The logged length is the compressed size, taken before decompression.
		P.debuge("LEN=" + len + " byte");
		byte[] result = null;
		// gzip解压数据
		GZIPInputStream gzip = null;
		try {
			// The body is always read as gzip. If decompression fails, the request fails with a
			// ParseError.
			gzip = new GZIPInputStream(new ByteArrayInputStream(response.data));
			result = getBytesWithIns(gzip);
		} catch (Exception e) {
			e.printStackTrace();
			return Response.error(new ParseError(e));
		} finally {
			// gzip stays null if the GZIPInputStream constructor threw, for example on a missing
			// gzip header. In that case there is nothing to close. This block also runs after the
			// error return.
			if (gzip != null)
				try {
					gzip.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

		// Cache entries come from the response headers, so Volley caching follows the server's
		// cache directives.
		return Response.success(result,
				HttpHeaderParser.parseCacheHeaders(response));// 获得返回的data
	}
}
