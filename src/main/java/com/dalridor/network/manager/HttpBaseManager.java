/*
 * Shared base for the request managers: it holds the target url, the cache flag and the Handler
 * that receives results. It also builds the common query string, reads the common reply header,
 * and posts results as Message objects. A subclass builds url in its constructor from BaseUrl, an
 * endpoint path, an "ac=" action and getSubUrl(params), then implements get, get(Handler) and
 * reTry to issue the request. Results reach the caller only through the handler, with what set to
 * NET_COME or NET_FAIL, so a non-null handler must be in place before any reply is handled.
 */
package com.dalridor.network.manager;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.ConfigMode;
import com.dorvonix.educate.util.P;
import com.dorvonix.educate.util.T;
import com.dalridor.network.OnSucNetCallback;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpBaseManager {
	/**
	 * These are the Message.what codes posted to the handler. In the subclasses, obj holds the
	 * parsed mode on NET_COME and the VolleyError on NET_FAIL.
	 */
	public static final int NET_COME = 9100;
	public static final int NET_FAIL = 9404;

	private static final String TAG = HttpBaseManager.class.getName() + "";
	// javaee
	private static final String JavaBaseUrl = "http://www.edu-server.example:8080/";
	private static final String phpBaseUrl = "http://www.edu-php.example/";
	public static final String BaseUrl = JavaBaseUrl;

	public static final String PayNotifyUrl = BaseUrl + "myapp/AliPayNotify";
	public static final String upLoadFile = BaseUrl
			+ "myapp/UploadServlet?";
	/**
	 * Every constant from LogIn to AllowPlay holds the same servlet path ending in "?", so
	 * requests differ only by the ac parameter each subclass appends.
	 */
	public static final String  LogIn= "myapp/XEducate?";
	public static final String  getUUID= "myapp/XEducate?";
	public static final String  getConfig= "myapp/XEducate?";
	public static final String getHotBook = "myapp/XEducate?";
	public static final String getHotVedio = "myapp/XEducate?";
	public static final String getRecommend = "myapp/XEducate?";
	public static final String getRanks = "myapp/XEducate?";
	public static final String getBookShelf = "myapp/XEducate?";
	public static final String getMineBookShelf = "myapp/XEducate?";
	public static final String getVedioShelf = "myapp/XEducate?";
	public static final String getMineVedioShelf = "myapp/XEducate?";
	public static final String getChapters = "myapp/XEducate?";
	public static final String getQuestions = "myapp/XEducate?";
	public static final String modifyNickName="myapp/XEducate?";

	public static final String sendTestResult = "myapp/XEducate?";

	public static final String getVedioBBS = "myapp/XEducate?";
	public static final String sendVedioBBS = "myapp/XEducate?";
	
	
	public static final String CollectVedio = "myapp/XEducate?";
	public static final String AllowPlay = "myapp/XEducate?";
	
	
	// javaee
	private static final String JavaLogIn = "myapp/XEducate?";
	private static final String JavaModifyNickname = "myapp/XEducate?";

	// php
	private static final String phpLogIn = "login.php?";
	private static final String phpModifyNickname = "editnickname.php?";

	public String url = "";
	public boolean iscache = true;
	public Handler handler;
	public OnSucNetCallback<?> netcallback = null;

	/**
	 * create
	 * 
	 * @param handler
	 *            返回结果处理器
	 * @param params
	 *            get 参数 默认为null
	 * @param iscache
	 *            是否需要缓存
	 */
	public HttpBaseManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		// Only handler and iscache are kept here; the subclass constructors read params themselves
		// through getSubUrl.
		this.handler = handler;
		this.iscache = iscache;
	}

	/**
	 * 发送get动作
	 */
	public abstract void get();

	/**
	 * 发送get动作
	 * 
	 * @param handlercallback
	 *            返回结果处理器
	 */
	public abstract void get(Handler handlercallback);

	/**
	 * reTry 原有的请求动作基础上完成一次重新发起动作
	 */
	public abstract void reTry();

	/**
	 * Adds the device and app fields to params, then joins every entry with a non-empty value as
	 * "&key=value". For example, {"id":"5"} yields "&id=5" among "&width=..." and the rest, in the
	 * map's own key order, which for a HashMap is unspecified. The caller's map is changed in
	 * place, and a null map is replaced by a new HashMap.
	 */
	public static String getSubUrl(Map<String, String> params) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		String subUrl = "";
		params.put("width", MyApplication.curApp().getSW() + "");
		params.put("height", MyApplication.curApp().getSH() + "");
		params.put("version", MyApplication.curApp().getVersion() + "");
		try {
			// The platform value is URL-encoded as UTF-8. If that throws, the platform entry is
			// skipped and the remaining entries are still added.
			String platfrom = MyApplication.curApp().getPlatfrom() + "";
			platfrom = URLEncoder.encode(platfrom, "UTF-8");
			params.put("platfrom", platfrom + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("channel", MyApplication.curApp().getChannel() + "");
		params.put("uuid", MyApplication.curApp().getUUID() + "");
		ConfigMode config = MyApplication.curApp().getConfig();
		// The enkey entry is added only once a ConfigMode is available, and its value is the
		// result of T.getMD5 on the stored key rather than the key itself.
		if (config != null) {
			String enkey = config.getEnkey() + "";
			String Afterenkey = T.getMD5(enkey);
			params.put("enkey", Afterenkey + "");
		}
		Iterator<String> iterator = params.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			String param = params.get(key);
			// Null or empty values are skipped, so a key mapped to "" never appears in the query
			// string.
			if (param == null || param.length() == 0) {
				continue;
			}
			subUrl += "&" + key + "=" + param;
		}
		P.debuge(TAG, subUrl);
		return subUrl;
	}

	/**
	 * send message to handler
	 * 
	 * @param what
	 * @param obj
	 */
	public void sendMessage(int what, Object obj) {
		// obtainMessage is called on handler directly, so a null handler throws a
		// NullPointerException here.
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/**
	 * send message to handler, the action as arg1
	 * 
	 * @param what
	 * @param obj
	 * @param action
	 */
	public void sendMessage(int what, Object obj, int action) {
		Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = action;
		handler.sendMessage(msg);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void parseHead(JSONObject root, BaseMode mode) {
		// optInt and optString return 0 and "" for absent keys, so a reply with no header still
		// yields code 0 and an empty message and uuid.
		int code = root.optInt("code");
		String netMessage = root.optString("msg");
		String uuid = root.optString("uuid");
		mode.setNetCode(code);
		mode.setNetMessage(netMessage);
		mode.setUuid(uuid);
	}
}
