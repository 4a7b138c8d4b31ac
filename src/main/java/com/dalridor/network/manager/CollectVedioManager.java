/*
 * Sends a collect-video request whose query comes from the constructor's map, then reports the
 * outcome to a Handler. Replies are decrypted by the three-argument requestString and parsed only
 * for their common header. The handler gets NET_COME, or NET_FAIL when the request or the parsing
 * fails.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * 收藏视频
 */
public class CollectVedioManager extends HttpBaseManager implements OnSucNetCallback<String> {
	public static final String TAG = "CollectVedioManager";

	public CollectVedioManager(Handler handler, Map<String, String> map, boolean iscache) {
		super(handler, map, iscache);
		url = "http://www.app-server.example:8080/myapp/XEducate?ac=collectVedio" + HttpBaseManager.getSubUrl(map);
	}

	@Override
	public void onSuc(String response) {
		BaseMode mode = new BaseMode();
		try {
			P.debug(TAG, "" + response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
		} catch (Exception e) {
			e.printStackTrace();
			// A parse error becomes NET_FAIL, and the return keeps NET_COME from also being sent.
			OnFail(new VolleyError("" + e.toString()));
			return;
		}
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError error) {
		sendMessage(NET_FAIL, error);
	}

	@Override
	public void reTry() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		// A null argument keeps the handler given to the constructor.
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
