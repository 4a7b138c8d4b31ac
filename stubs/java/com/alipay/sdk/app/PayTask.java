/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask). It reaches no payment
 * service and answers unpaid (resultStatus 6001, user cancelled). Only a test can set it paid;
 * then it sends the order's notify_url the success notice Alipay's servers would send and
 * answers 9000 (8000, still processing, if that notice is not taken).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
	/** Only a test sets this (AppTestBase.setPaid); nothing in the app can. */
	private static volatile boolean paid = false;

	public PayTask(Activity activity) {
	}

	/** Blocks; call it off the UI thread. orderInfo: key="value" pairs joined by &. */
	public String pay(String orderInfo) {
		if (!paid)
			return "resultStatus={6001};memo={用户中途取消};result={}";
		Map<String, String> order = new HashMap<String, String>();
		Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(orderInfo);
		while (m.find())
			order.put(m.group(1), m.group(2));
		String[] keys = { "user_id", "mobile", "book_id", "bobi", "total_fee", "out_trade_no" };
		try {
			StringBuilder body = new StringBuilder("trade_status=TRADE_SUCCESS");
			for (String k : keys) {
				if (order.containsKey(k))
					body.append('&').append(k).append('=').append(URLEncoder.encode(order.get(k), "UTF-8"));
			}
			HttpURLConnection con = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = con.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			int code = con.getResponseCode();
			con.disconnect();
			if (code == 200)
				return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "resultStatus={8000};memo={正在处理中};result={}";
	}
}
