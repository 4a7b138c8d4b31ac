/*
 * Sends the modifynickname action and returns the nickname the server reports. The url is fixed in
 * the constructor, and get, get(Handler) and reTry each pass it to NM's requestString with this
 * object as callback. onSuc posts a UserMode as NET_COME, and a parse failure goes through OnFail
 * as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class ModifyNickNameManager extends HttpBaseManager implements OnSucNetCallback<String>{
	public static final String TAG="ModifyNickNameManager";
	public ModifyNickNameManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		url=BaseUrl+modifyNickName+"ac=modifynickname"+getSubUrl(params);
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
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(url + "");
	}
	
	@Override
	public void onSuc(String t) {
		UserMode mode = new UserMode();
		try {
			P.debug(TAG,t+"");
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// The server's m_nickname is stored through setUsername; a missing key yields an empty
			// string rather than a failure.
			String nickname=root.optString("m_nickname");
			mode.setUsername(nickname);
		} catch (Exception e) {
			e.printStackTrace();
			OnFail(new VolleyError("" + e.toString()));
			return;
		}
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}
}
