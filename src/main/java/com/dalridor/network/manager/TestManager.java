/*
 * Requests a fixed aa.php path with the common query parameters and only signals that a reply
 * arrived. Its constructor also sets netcallback to itself, which no other manager here does.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class TestManager extends HttpBaseManager implements OnSucNetCallback<String >{

	public TestManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		netcallback=this;
		url=BaseUrl+"/aa.php?"+ getSubUrl(params);
	}

	@Override
	public void reTry() {
		P.debugi("retry url=" + url);
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(url+"");
	}

	@Override
	public void get(Handler handlercallback) {
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(url+"");
	}

	@Override
	public void onSuc(String t) {
		P.debug(t+"");
		// obj is null on NET_COME, so a handler must not expect a parsed mode from this manager;
		// the reply body goes only to P.debug.
		sendMessage(NET_COME, null);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}

}
