/*
 * Implements HttpIF by fetching bytes over HTTP: GET goes through the Apache HttpClient and POST
 * through HttpURLConnection, each with an optional file cache on external storage. A cache entry
 * is named by T.getMD5 of the URL (plus the body for POST) with a .cacheget or .cachepost suffix.
 * Its bytes are XORed with the repeating KEY bytes when written and again when read, which
 * restores them. A cached entry is used only while its file is younger than cachetime hours;
 * otherwise the network result is returned and, if non-empty, stored. setKEY changes KEY for later
 * reads, so entries written under the old key come back altered.
 */
package com.dorvonix.net;

import android.content.Context;
import android.os.Environment;

import com.dorvonix.educate.util.Const;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.util.T;
import com.dorvonix.util.database.StorageIF;
import com.dorvonix.util.database.rms.FileStorage_Rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

class XHttp implements HttpIF {

	private Context context;
	/**
	 * Applied byte by byte, cycling through the key with index i % KEY.length.
	 */
	private byte[] KEY = null;
	public StorageIF storage;

	public XHttp(Context context) {
		this.context = context;

		try {
			KEY = "CACHE_KEY_PLACEHOLDER".getBytes("UTF-8");
			// If this constructor throws, the exception is only printed and storage stays null.
			storage = new FileStorage_Rms(context);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	@Override
	public void setKEY(String key) {
		try {
			// The concatenation turns a null key into the text "null" instead of failing.
			KEY = (key + "").getBytes("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public byte[] getDataWithGet(String host, boolean iscache,
			int cachetime) throws Exception {
		return GetUrlWithCache(context, host, iscache, cachetime);
	}

	@Override
	public byte[] getDataWithPost(String host, String con, boolean iscache,
			int cachetime) throws Exception {
		return execPost_cache(context, con, host, iscache, cachetime);
	}

	@Override
	public void delCacheGet() {
		try {
			// When external storage is not mounted, nothing is deleted and no error is reported.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				String sdroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				String sdcardpath = sdroot + "/" + Const.SdPath + "/";

				File file = new File(sdcardpath);
				if (file.exists() == true) {
					File[] f = file.listFiles();
					for (int i = 0; i < f.length; i++) {
						String name = f[i].getName();
						P.debug("game", "cachefile name=" + name);
						// Only GET cache files match this suffix, so POST entries survive;
						// delCachePost below is the same loop with the other suffix.
						if (name.endsWith(".cacheget")) {

							f[i].delete();
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void delCachePost() {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				String sdroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

				String sdcardpath = sdroot + "/" + Const.SdPath + "/";

				File file = new File(sdcardpath);
				if (file.exists() == true) {
					File[] f = file.listFiles();
					for (int i = 0; i < f.length; i++) {
						String name = f[i].getName();
						P.debug("game", "cachefile name=" + name);
						if (name.endsWith(".cachepost")) {

							f[i].delete();
						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** cache文件存在, 且写入后未超过 cachetime 小时 */
	private boolean isCacheFresh(String cacheFilename, int cachetime) {
		File cachefile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + Const.SdPath + "/" + cacheFilename);
		// Converts hours to milliseconds in long arithmetic to avoid int overflow; cachetime 2
		// allows files up to 7,200,000 ms old, and 0 or a negative value never counts as fresh.
		return storage.fileExistsSD(cacheFilename)
				&& System.currentTimeMillis() - cachefile.lastModified() < cachetime * 3600000L;
	}

	private byte[] execPost_cache(Context context, String content, String host,
			boolean iscache, int cachetime) throws Exception {

		// The body is part of the name, so the same URL posted with different content gets
		// separate entries.
		String cacheFilename = T.getMD5(host + content) + ".cachepost";
		byte[] result;
		
		if (iscache) {

			try {

				// Any failure while checking or reading the cache is printed and the request falls
				// through to the network.
				if (isCacheFresh(cacheFilename, cachetime)) {

					result = storage.readFileForSd(cacheFilename);
					// XORing again with the same key undoes the XOR applied when saving; with a
					// 3-byte key, byte 5 uses KEY[2].
					for(int i=0;i<result.length;i++)
					{
						int idx = i%KEY.length;
						result[i] ^= KEY[idx];
					}
					P.debug("game", host+ "\n请求有cache,直接返回cache");
					return result;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		InputStreamReader in = null;
		HttpURLConnection connection = null;
		boolean isSend = false;
		try {
			URL url;
			try {
				url = new URL(host);
			} catch (Exception e) {
				e.printStackTrace();
				// A malformed URL is rethrown to the caller.
				throw e;
			}
			try {
				// 使用URL连接对象打开连接
				P.debug("Host=" + host);
				connection = (HttpURLConnection) url.openConnection();

				// 打开读写权限，使用POST方式
				connection.setDoInput(true);
				// Output must be enabled before getOutputStream can be used to send the body.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");

				connection
						.setRequestProperty("Content-Type",
								"application/octet-stream");
				connection.setRequestProperty("Charset", "utf-8");
				connection.setRequestProperty("Accept", "*/*");
				connection.setRequestProperty("User-Agent", "android_2.0");
				connection.setRequestProperty("Accept-Encoding",
						"x-gzip, gzip, deflate");
				// 产生对象输出流
				DataOutputStream dop = new DataOutputStream(connection
						.getOutputStream());
				// 把数据以二进制输出流的形式传出去

				dop.write(content.getBytes("UTF-8"));
				P.debug("send data sucess");
				// The body stream is flushed and closed before reading, so the full request is
				// sent first.
				dop.flush();
				dop.close();
				// For error status codes HttpURLConnection throws here, and the exception reaches
				// the caller through the catch below.
				byte[] received = copy(connection.getInputStream());
				P.debug("接收到的GZIP数据大小=" + received.length);
				result = received;
				String encoding = connection.getContentEncoding();
				// The body is decompressed only when the server declares gzip; otherwise the
				// received bytes are returned as they are.
				if (encoding != null && encoding.contains("gzip")) {
					result = copy(new GZIPInputStream(new ByteArrayInputStream(received)));
				}
				P.debug("解压后的大小=" + result.length);
				
				// The XOR runs on a copy so that the bytes returned to the caller stay plain.
				byte[] temp = new byte[result.length];
				System.arraycopy(result, 0, temp, 0, result.length);				
				// Empty responses are never cached, so the next call goes to the network again.
				if (iscache && temp.length > 0) {

					for(int i=0;i<temp.length;i++)
					{
						int idx = i%KEY.length;
						temp[i] ^= KEY[idx];
					}
					storage.saveFileToSd(cacheFilename, temp);
				}

			} catch (Exception e) {
				e.printStackTrace();

				throw e;
			}

		} catch (Throwable t) {
			throw t;
		} finally {
			// The connection is released whether the request succeeded or threw.
			if (connection != null) {
				// 关闭连接
				connection.disconnect();
			}
			if (isSend) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private byte[] GetUrlWithCache(Context context, String surl,
			boolean iscache, int cachetime) throws Exception {

		String cacheFilename = T.getMD5(surl) + ".cacheget";
		byte[] result;

		if (iscache) {

			try {

				if (isCacheFresh(cacheFilename, cachetime)) {

					result = storage.readFileForSd(cacheFilename);
					for(int i=0;i<result.length;i++)
					{
						int idx = i%KEY.length;
						result[i] ^= KEY[idx];
					}
					P.debug("game", surl+ "\nGet请求有cache,直接返回cache");
					return result;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		HttpClient client = null;
		try {
			HttpParams params = new BasicHttpParams();
			// 设置一些基本参数
			HttpConnectionParams.setConnectionTimeout(params, 30000);
			// Both the connect timeout and the read timeout are 30 seconds.
			HttpConnectionParams.setSoTimeout(params, 30000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			ArrayList<BasicHeader> headers = new ArrayList<BasicHeader>();
			headers.add(new BasicHeader("Accept", "*/*"));
			headers.add(new BasicHeader("User-Agent", "Android_2.0"));
			headers.add(new BasicHeader("Accept-Charset",
					"gb2312,utf-8,ISO-8859-1;q=0.7,*;q=0.7"));
			// These headers are sent with every request this client makes.
			params.setParameter("http.default-headers", headers);
			HttpProtocolParams.setUserAgent(params, "android");

			client = new DefaultHttpClient(params);

			HttpGet httpGet = new HttpGet(surl + "");

			P.debug("cmd", "start=" + surl);
			HttpResponse response = client.execute(httpGet);
			P.debug("cmd",
					"response=" + response.getStatusLine().getStatusCode());
			// Any status other than 200 aborts the request and throws with the code and URL, so
			// nothing is cached.
			if (response.getStatusLine().getStatusCode() != 200) {
				httpGet.abort();
				throw new IOException("status "
						+ response.getStatusLine().getStatusCode() + " " + surl);
			}
			Header he[] = response.getHeaders("Content-Encoding");
			for (int i = 0; i < he.length; i++) {
				P.debug("cmd", "head." + he[i]);
			}
			HttpEntity entity = response.getEntity();
			InputStream ins;
			ins = entity.getContent();


			// The GET body is returned as received; no gzip decoding happens on this path.
			result = copy(ins);

			byte[] temp = new byte[result.length];
			System.arraycopy(result, 0, temp, 0, result.length);
			// As in the POST path, only a non-empty body is written to the cache, and only the
			// copy is XORed.
			if (iscache && temp.length > 0) {

				for(int i=0;i<temp.length;i++)
				{
					int idx = i%KEY.length;
					temp[i] ^= KEY[idx];
				}
				storage.saveFileToSd(cacheFilename, temp);
			}

		} catch (Exception ee) {
			ee.printStackTrace();
			throw ee;
		} finally {
			try {
				// A new client is built on each call, so its connection manager is shut down here
				// to release sockets.
				if (client != null)
					client.getConnectionManager().shutdown();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;

	}

	/**
	 * Reads in 1 KB chunks until read returns -1 and gathers everything in memory; the stream is
	 * not closed here.
	 */
	private byte[] copy(InputStream in) throws IOException {

		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];

		while (true) {

			int bytesRead = in.read(buffer);
			if (bytesRead == -1) {
				break;
			}
			bout.write(buffer, 0, bytesRead);
		}

		return bout.toByteArray();
	}
}
