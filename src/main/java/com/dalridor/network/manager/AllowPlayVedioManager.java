/*
 * Asks the server whether a trial video may be played, with the query built from the constructor's
 * map, and reports the parsed result to a Handler. Requests use the three-argument requestString,
 * so every reply is decrypted before onSuc reads the header plus the bobi and allow values.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.educate.mode.AllowPlayVedioMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * 允许播放试看视频manager
 */
public class AllowPlayVedioManager extends HttpBaseManager implements OnSucNetCallback<String> {
public static final String TAG="AllowPlayVedioManager";
public AllowPlayVedioManager(Handler handler, Map<String, String> map,boolean iscache) {
		super(handler, map,iscache);
		url="http://www.app-server.example:8080/myapp/XEducate?ac=allowPlayVedio"+HttpBaseManager.getSubUrl(map);
	}

	@Override
	public void onSuc(String response) {
		AllowPlayVedioMode mode=new AllowPlayVedioMode();
		try {
			P.debug(TAG,""+response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			// optInt yields 0 for a missing or non-numeric field, so absent values read as 0.
			int bobi=root.optInt("bobi");
			int isallow=root.optInt("allow");
			mode.setBobi(bobi);
			mode.setIsallow(isallow);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent even when parsing throws, so the handler may receive a mode with only some fields
		// set.
		sendMessage(9100, mode);
	}
	@Override
	public void OnFail(VolleyError error) {
		sendMessage(9404, error);		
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
		if (handlercallback!=null) {super.setHandler(handlercallback);}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(""+url);
	}
}
