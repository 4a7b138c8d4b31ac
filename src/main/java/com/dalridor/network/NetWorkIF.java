/*
 * Abstract networking base that joins image loading through the Universal Image Loader singleton
 * with multipart file uploads. Subclasses supply the JSON, string and byte request methods, the
 * stream reader and HTTP cache clearing. The constructor configures the shared ImageLoader, which
 * every display, load, cache and pause method then uses. Uploads take three routes: xUtils
 * HttpUtils, an AsyncTask that reports progress to an UploadFileCallback, and a raw thread using
 * HttpURLConnection whose result is posted to the main thread. The last two build the same
 * multipart body by hand.
 */
package com.dalridor.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.dorvonix.educate.util.P;
import com.dalridor.network.manager.HttpBaseManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class NetWorkIF {
	/**
	 * Context passed at construction. Inside UploadFileTask.doInBackground, the name con is reused
	 * for a local HttpURLConnection.
	 */
	public Context con;
	private ImageLoader imageLoader = null;

	public NetWorkIF(Context con) {
		this.con = con;
		imageLoader = ImageLoader.getInstance();
		// Runs for every constructed instance against the same ImageLoader singleton. Any
		// configuration exception is printed and swallowed.
		initImageLoader(con);
	}

	private void initImageLoader(Context con) {
		try {

			// Uses three loader threads below normal priority and a LIFO queue, so the most
			// recently requested images start first. Only one size of each image is kept in
			// memory. Disk files are named by MD5 of the URL, which imgIsexist depends on.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					con)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory()
					.diskCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDecoder(null).build();
			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getImageWithVolley(ImageView im, String bitmapUrl,
			int defaultImgId) {
	}

	/**
	 * The defaultImgId is handed to DisplayImageOptionsUnits to build the display options for this
	 * call.
	 */
	public void getImage(final ImageView im, String bitmapUrl, int defaultImgId) {
		imageLoader.displayImage(bitmapUrl, im, DisplayImageOptionsUnits
				.getIns().displayImageOptions(defaultImgId));
	}

	public void displayImage(String uri, ImageView imageView,
			int defaultImgId, ImageLoadingListener listener,
			ImageLoadingProgressListener progress) {
		imageLoader.displayImage(uri, new ImageViewAware(imageView),
				DisplayImageOptionsUnits.getIns().displayImageOptions(
						defaultImgId), listener, progress);
	}

	/**
	 * Same as displayImage, but the options come from the EXACTLY variant in
	 * DisplayImageOptionsUnits.
	 */
	public void displayImageExactly(String uri, ImageView imageView,
			int defaultImgId, ImageLoadingListener listener,
			ImageLoadingProgressListener progress) {
		imageLoader.displayImage(uri, new ImageViewAware(imageView),
				DisplayImageOptionsUnits.getIns().displayImageOptionsEXACTLY(
						defaultImgId), listener, progress);
	}

	/**
	 * Loads a bitmap at targetImageSize without binding it to a view. The result reaches only the
	 * listener.
	 */
	public void loadImage(String uri, ImageSize targetImageSize,
			int defaultImgId, ImageLoadingListener listener,
			ImageLoadingProgressListener progress) {

		imageLoader.loadImage(uri, targetImageSize, DisplayImageOptionsUnits
				.getIns().displayImageOptions(defaultImgId), listener, progress);

	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	public File getDiskCache() {
		return imageLoader.getDiskCache().getDirectory();

	}

	/**
	 * 阻塞调用，主线程谨慎使用
	 */
	public Bitmap getBitmapSync(String imgUrl) {
		return imageLoader.loadImageSync(imgUrl);
	}

	/**
	 * 正确用法是getBitmapAsy后在回调中ImageLoader.cancelDisplayTask取消人物
	 */
	public void getBitmapAsy(String imgurl, ImageLoadingListener listener) {
		imageLoader.loadImage(imgurl, listener);
	}

	public void cancelDisplayTask(ImageView im) {
		imageLoader.cancelDisplayTask(im);
	}

	public void imgloadPause() {
		imageLoader.pause();
	}

	public void imgloadResume() {
		imageLoader.resume();
	}

	/**
	 * 判断图片是否存在在本地文件
	 */
	public boolean imgIsexist(String imgurl) {
		boolean res = false;
		try {
			String path = NM.getInstance().getNwif().getImageLoader()
					.getDiskCache().getDirectory().getPath();
			Md5FileNameGenerator md5path = new Md5FileNameGenerator();
			path = path + "/" + md5path.generate(imgurl);
			File fp = new File(path);
			res = fp.exists();
		} catch (Exception e) {
		}
		return res;
	}

	/**
	 * Implemented by subclasses. iscache chooses whether cached responses may be used.
	 */
	public abstract void requestJson(String httpurl,
			OnSucNetCallback<JSONObject> callback, boolean iscache);

	public abstract void requestString(String httpurl,
			OnSucNetCallback<String> callback, boolean iscache);

	/**
	 * 请求byte[]
	 * 
	 * @param httpurl
	 * @param callback
	 * @param iscache
	 *            是否使用缓存
	 */
	public abstract void requestBytes(String httpurl,
			OnSucNetCallback<byte[]> callback, boolean iscache);

	/**
	 * Does nothing when filePath is null or empty. phonenum + "" turns a null number into the text
	 * "null" before URL encoding. Exceptions raised before sending, such as an encoding error, are
	 * printed and never reach callbacklistener.
	 */
	public void UploadFileWithHttpUtils(String filePath, int uid, String phonenum,
			RequestCallBack<String> callbacklistener) {
		// 对资源是否可用进行验证
		try {
			if (filePath != null && filePath.length() > 0) {
				String doit = "?&";
				String uploadHost = "http://www.upload.example:8080/myapp/UploadServlet"
						+ doit + "id=" + uid + "&mobile="
						+ URLEncoder.encode(phonenum + "", "UTF-8");

				RequestParams params = new RequestParams();
				params.addHeader("Content-Type",
						"multipart/form-data;boundary=*****");
				params.addBodyParameter("Content-Disposition",
						"form-data; name=value;filename=aaaa.jpg\"" + "\r\n");
				File file = new File(filePath);
				params.addBodyParameter("file", file);
				P.debuge("NetWorkIF",
						"upload file =" + file.getAbsolutePath());
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, uploadHost, params,
						callbacklistener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs UploadFileTask with mapcontents as the query parameters and po as the file path.
	 * AsyncTask.execute must be called on the main thread.
	 */
	public void upLoadFile(String po, Map<String, String> mapcontents,
			UploadFileCallback callback) {
		UploadFileTask upl = new UploadFileTask(po, mapcontents, callback);
		upl.execute("exec start");
	}

	public abstract byte[] getBytesWithIns(InputStream ins) throws IOException;

	/**
	 * Callback order is onStart on the main thread, then onProgress updates, then onFinish with
	 * the server reply. The reply is an empty string if the upload failed, and onCancel runs if
	 * the task is cancelled.
	 */
	private class UploadFileTask extends AsyncTask<String, Integer, String> {// 定义AsyncTask的三个参数1,2,3
		Map<String, String> mapparams;
		String filePath;
		UploadFileCallback callback;
		/**
		 * Set from FileInputStream.available() before sending and used as the total in every
		 * progress report.
		 */
		int totalfilesize;

		public UploadFileTask(String po, Map<String, String> mapcontents,
				UploadFileCallback callback) {
			this.filePath = po;
			this.mapparams = mapcontents;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			callback.onStart();
		}

		@Override
		protected String doInBackground(String... params) {
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "*****"; // 数据分隔线
			String fileName = "justdoit.jpg";
			String result = "";
			try {
				// The query string is built by HttpBaseManager.getSubUrl from the caller's map.
				String subparams = HttpBaseManager.getSubUrl(mapparams);
				// 创建一个URL对象
				URL url = new URL(
						"http://www.upload.example:8080/myapp/UploadServlet?"
								+ subparams);
				// 实例化HttpURLConnection对象
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				P.debuge("Upload file", "upload url==" + url);
				// 设置doOutput的属性必须要为true
				con.setDoOutput(true);
				con.setDoInput(true);
				con.setUseCaches(false);
				// 设置此HttpURLConnection实例的请求方法，比如POST，GET，PUT等
				con.setRequestMethod("POST");
				// 3 * 10000 gives a 30000 ms connect timeout. No read timeout is set here.
				con.setConnectTimeout(3 * 10000);
				con.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				// The body is written as an opening boundary line, the file's Content-Disposition
				// header, and a blank line. Then come the raw file bytes, a CRLF, and the closing
				// boundary with trailing hyphens. The boundary must match the one in Content-Type.
				DataOutputStream ds = new DataOutputStream(
						con.getOutputStream());

				ds.writeBytes(twoHyphens + boundary + end);
				ds.writeBytes("Content-Disposition: form-data; "
						+ "name=\"file\";filename=\"" + fileName + "\"" + end);
				ds.writeBytes(end);
				// 以文件流的方式发送图片资源文件
				FileInputStream fStream = new FileInputStream(filePath);
				// 建立一个100字节的缓冲区
				totalfilesize=fStream.available();
				int bufferSize = 100;
				byte[] buffer = new byte[bufferSize];
				int length = -1;
				// 从文件读取数据到缓冲区
				int progressLen = 0;
				P.debuge("Upload file", "upload start==" + filePath);
				// Progress is published before the chunk length is added, so each report lags one
				// chunk. For a 250-byte file, the reports are 0, 100 and 200, then 250 from the
				// call after the try block.
				while ((length = fStream.read(buffer)) != -1) {
					// 将资源文件写入到输出流中
					ds.write(buffer, 0, length);
					publishProgress(progressLen);
					progressLen += length;
				}
				ds.writeBytes(end);
				ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

				fStream.close();
				ds.close();
				// 通过实例的getInputStream( )方法获取来自服务器的响应。
				InputStream is = con.getInputStream();

				byte[] resultbyte = copy(is);
				result = new String(resultbyte, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				// This runs on the background thread, not the main thread. Afterwards, progress is
				// still set to the full size and onFinish receives the empty result.
				callback.onFail(e);
			}
			P.debuge("Upload file", "upload back==" + result);
			publishProgress(totalfilesize);
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// values[0] is the byte count published from doInBackground, paired with the total
			// captured at the start.
			callback.onProgress(totalfilesize, values[0]);
		}

		@Override
		protected void onPostExecute(String result) {// 相当于Handler处理UI的方式，在这里面可以使用在doInBackground
			// 得到的结果处理操作UI
			callback.onFinish(result);
		}

		@Override
		protected void onCancelled() {
			callback.onCancel();
		}
	}

	/**
	 * Reads the stream into memory in 1 KB chunks until -1 and leaves the stream open.
	 * UploadFileTask uses it to collect the server reply.
	 */
	public static byte[] copy(InputStream input) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
		}
		return output.toByteArray();
	}

	public void UploadFile(final String uploadFile, final int uid,
			final String phonenum,
			final RequestCallBack<String> callbacklistener) {

		// The reply goes to callbacklistener.onSuccess and an error to onFailure, both on the main
		// thread.
		new Thread() {
			public void run() {
				String end = "\r\n";
				String twoHyphens = "--";
				String boundary = "*****"; // 数据分隔线
				try {
					String fileName = "justdoit.jpg";

					// 创建一个URL对象
					URL url = new URL(
							"http://www.upload.example:8080/myapp/UploadServlet?"
									+ "&id=" + uid + "&mobile="
									+ URLEncoder.encode(phonenum + "", "UTF-8"));
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false);
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8");
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);
					DataOutputStream ds = new DataOutputStream(
							con.getOutputStream());

					ds.writeBytes(twoHyphens + boundary + end);
					// content-disposition 文件参数
					ds.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file\";filename=\"" + fileName + "\""
							+ end);
					ds.writeBytes(end);
					FileInputStream fStream = new FileInputStream(uploadFile);
					// Uses an 8 KB buffer, larger than UploadFileTask's 100-byte one, and reports
					// no progress.
					int bufferSize = 1024 * 8;
					byte[] buffer = new byte[bufferSize];
					int length = -1;
					while ((length = fStream.read(buffer)) != -1) {
						ds.write(buffer, 0, length);
					}
					ds.writeBytes(end);
					ds.writeBytes(twoHyphens + boundary + twoHyphens + end);

					fStream.close();
					ds.close();
					InputStream is = con.getInputStream();
					int ch;
					StringBuffer b = new StringBuffer();
					// Each response byte is appended as one char, so the reply is not decoded as
					// UTF-8.
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					P.debuge("aaa", b.toString());
					// Copied into a final local so the Runnable posted to the main looper can read
					// it.
					final String reply = b.toString();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callbacklistener.onSuccess(new ResponseInfo<String>(reply));
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							callbacklistener.onFailure(new HttpException(e.toString()), e.toString());
						}
					});
				}

			}
		}.start();
	}

	/**
	 * Clears the disk cache, which empties the files that imgIsexist checks.
	 */
	public void clearImageDiscCache() {
		imageLoader.clearDiskCache();
	}

	public void clearImageMemoryCache() {
		imageLoader.clearMemoryCache();
	}

	public abstract void clearHttpCache();

	/**
	 * Overload of requestString with an extra isen flag, whose meaning is left to subclasses.
	 */
	public abstract void requestString(String httpurl,
			OnSucNetCallback<String> callback, boolean iscache,
			boolean isen);

}
