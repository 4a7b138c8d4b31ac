/*
 * Requests the getUUID action at a URL built from the given parameters, fetching it as a string
 * through the NM singleton's network interface with this object as the callback. A successful
 * response is parsed as JSON, passed through parseHead into a BaseMode, and posted to the handler
 * as NET_COME. Any exception goes to OnFail, which posts a VolleyError as NET_FAIL. get,
 * get(Handler) and reTry send the same request.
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
 * 获取UUID
 */ 
public class GetUUIDManager extends HttpBaseManager implements
		OnSucNetCallback<String> { 
	 public final  static String  TAG="EtCodeManager";
	public GetUUIDManager(Handler handler, Map<String, String> map,
			boolean iscache) {
		super(handler, map, iscache);
		// The query is fixed here, so later changes to map do not alter url.
		url = "http://api.example:8080/myapp/XEducate"
				+ "?ac=getUUID"
				+ HttpBaseManager.getSubUrl(map);
	}

	@Override
	public void onSuc(String response) {
		BaseMode baseMode = new BaseMode();
		try {
			P.debug(TAG,response + "");
			JSONObject json = new JSONObject(response);
			parseHead(json, baseMode);
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapping the exception in a VolleyError sends parse failures down the same NET_FAIL
			// path as network errors.
			OnFail(new VolleyError("" + e.toString()));
			// Returning here means a bad response sends NET_FAIL alone, never NET_COME as well.
			return;
		}
		sendMessage(NET_COME, baseMode);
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
		// A null handler keeps the one passed to the constructor instead of clearing it.
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(url + "");
	} 
}
