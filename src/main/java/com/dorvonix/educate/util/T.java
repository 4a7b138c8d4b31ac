package com.dorvonix.educate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.dorvonix.educate.base.MyApplication;

import java.security.MessageDigest;
import java.util.Random;
import java.util.UUID;

/**
 * 常用工具
 */
public class T {
	private static final String UUIDFILE = "uuid.txt";

	/**
	 * 设备标识: made once per install and kept in uuid.txt. Needs MyApplication.curApp().
	 */
	public static String getUUID() {
		Context con = MyApplication.curApp();
		String uuid = FileUtils.getStringValue(con, UUIDFILE, "");
		if (uuid == null || uuid.length() == 0) {
			uuid = UUID.randomUUID().toString().replace("-", "");
			FileUtils.setStringValue(con, UUIDFILE, uuid);
		}
		return uuid;
	}

	/** versionCode of the app, 0 if it cannot be read */
	public static int getVersionCode(Context con) {
		try {
			return con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 平台信息, e.g. "Android 15;Google Pixel" */
	public static String getUA(Context con) {
		return "Android " + Build.VERSION.RELEASE + ";" + Build.MANUFACTURER + " " + Build.MODEL;
	}

	/** meta-data UMENG_CHANNEL of the application, "none" when it is absent */
	public static String getUmengChannelName(Context con) {
		String channel = "none";
		try {
			ApplicationInfo ai = con.getPackageManager().getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get("UMENG_CHANNEL") != null) {
				channel = "" + ai.metaData.get("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	public static String getApplicationName(Context con) {
		PackageManager pm = con.getPackageManager();
		return "" + pm.getApplicationLabel(con.getApplicationInfo());
	}

	/** MD5 of the UTF-8 bytes, 32 lowercase hex digits */
	public static String getMD5(String s) {
		try {
			byte[] bs = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 限制输入框的字节长度(GBK: 汉字2字节, 字母数字1字节). Input that does not fit is cut off.
	 */
	public static void setByteMaxLength(EditText et, final int max) {
		et.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				int keep = max - getGbkLength(dest.subSequence(0, dstart))
						- getGbkLength(dest.subSequence(dend, dest.length()));
				int i = start;
				for (; i < end; i++) {
					keep -= getGbkLength(source.subSequence(i, i + 1));
					if (keep < 0) {
						break;
					}
				}
				return i == end ? null : source.subSequence(start, i);
			}
		} });
	}

	private static int getGbkLength(CharSequence s) {
		try {
			return s.toString().getBytes("GBK").length;
		} catch (Exception e) {
			return s.length();
		}
	}

	/** 中国大陆手机号: 11 digits, 1 then 3-9 */
	public static boolean matePhoneNumber(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/**
	 * Value of key in "a=1&b=2" (a leading "...?" is skipped); "" when the key is absent.
	 */
	public static String getParam(String key, String query) {
		if (query == null) {
			return "";
		}
		query = query.substring(query.indexOf('?') + 1);
		for (String kv : query.split("&")) {
			int idx = kv.indexOf('=');
			if (idx > 0 && kv.substring(0, idx).trim().equals(key)) {
				return kv.substring(idx + 1).trim();
			}
		}
		return "";
	}

	/** 随机数 between min and max, both included */
	public static int generateRandom(int min, int max) {
		return min + new Random().nextInt(max - min + 1);
	}
}
