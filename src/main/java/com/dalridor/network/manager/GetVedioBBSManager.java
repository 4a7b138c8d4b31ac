/*
 * Requests a page of video discussion posts and builds a VedioBBSContainerMode from the JSON
 * reply. The constructor sets the URL, and get, get(Handler) and reTry send it with requestString,
 * with this manager as the callback. onSuc sends NET_COME with the posts after the whole reply
 * parses, or NET_FAIL through OnFail after any exception.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.VedioBBSContainerMode;
import com.dorvonix.educate.mode.VedioBBSMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/*
 * 网络管理类
 * 主要功能：将后台返回数据赋值model对象，并返回
 * */
public class GetVedioBBSManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetVedioBBSManager";

	public GetVedioBBSManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		this.url = "http://api.example:8080/myapp/XEducate?ac=getVedioBbs"
				+ getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		VedioBBSContainerMode mode = new VedioBBSContainerMode();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// The total is read from "bbsize" and is 0 if absent; it is kept apart from the list
			// length and never compared with it.
			int size = root.optInt("bbsize");
			mode.setBbssize(size);
			// If this array is absent, OnFail sends 9404.
			JSONArray bbs = root.getJSONArray("bbs");
			for (int i = 0; i < bbs.length(); i++) {
				JSONObject bbsobj = bbs.getJSONObject(i);
				VedioBBSMode bbsmode = new VedioBBSMode();
				// Missing fields in a post become 0 or an empty string.
				bbsmode.setBbsid(bbsobj.optInt("bbs_id"));
				bbsmode.setUserid(bbsobj.optInt("user_id"));
				bbsmode.setHeadurl(bbsobj.optString("user_head_url"));
				bbsmode.setNickname(bbsobj.optString("user_nickname"));
				bbsmode.setContent(bbsobj.optString("content"));
				bbsmode.setSendtime(bbsobj.optInt("time"));
				mode.getList().add(bbsmode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			OnFail(new VolleyError("" + e.toString()));
			// Returning here prevents a second message after the failure.
			return;
		}
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}

	@Override
	public void reTry() {
		// Sends the identical request again, reusing url and iscache.
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);

	}

	@Override
	public void get(Handler handlercallback) {
		if (null != handlercallback) {
			// A null handler keeps the earlier one.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
