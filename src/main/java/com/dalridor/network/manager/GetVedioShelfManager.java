/*
 * Builds the request URL for the getVedioShelf action and turns the JSON reply into a
 * VedioShelfContainerMode holding one VedioSelfMode per shelf, each with its VedioMode entries.
 * The constructor fixes url once from BaseUrl, the ac value and getSubUrl(params). get,
 * get(Handler) and reTry all hand that same url, this object as callback, and iscache to NM's
 * requestString. onSuc parses the reply and posts the container to the handler as NET_COME. Any
 * exception while parsing is wrapped in a VolleyError and posted through OnFail as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.dorvonix.educate.mode.VedioShelfContainerMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class GetVedioShelfManager extends HttpBaseManager implements
		OnSucNetCallback<String> {

	public static final String TAG = "GetVedioShelfManager";

	public GetVedioShelfManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		// getSubUrl turns each non-empty entry into "&key=value", so its output follows the ac
		// pair directly, for example "...ac=getVedioShelf&width=720".
		url = BaseUrl + getVedioShelf + "ac=getVedioShelf" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		VedioShelfContainerMode mode = new VedioShelfContainerMode();
		mode.getVedioshelflist().clear();
		try {
			P.debug(TAG, t + "");
			JSONObject root = new JSONObject(t);
			// parseHead fills code, msg and uuid first. A reply lacking "vedioshelf", or any shelf
			// lacking "vedios", makes getJSONArray throw, and the catch below turns that into
			// NET_FAIL, so a half-built container is never posted.
			parseHead(root, mode);
			JSONArray vedioshelf = root.getJSONArray("vedioshelf");
			int vediostelfcount = vedioshelf.length();
			for (int i = 0; i < vediostelfcount; i++) {
				VedioSelfMode vedioshelfmode = new VedioSelfMode();
				JSONObject vedioshelfobj = vedioshelf.getJSONObject(i);
				vedioshelfmode.setType_id(vedioshelfobj.optInt("typeid"));
				vedioshelfmode
						.setType_name(vedioshelfobj.optString("typename"));
				JSONArray vediosarray = vedioshelfobj.getJSONArray("vedios");
				for (int j = 0; j < vediosarray.length(); j++) {
					JSONObject vedioobj = vediosarray.getJSONObject(j);
					VedioMode vediomode = new VedioMode();
					vediomode.setVedio_id(vedioobj.optInt("vedio_id"));
					vediomode.setVedio_type(vedioobj.optInt("vedio_type"));
					vediomode.setVedio_name(vedioobj.optString("vedio_name"));
					vediomode.setVedio_time(vedioobj.optInt("vedio_time"));
					vediomode.setVedio_url(vedioobj.optString("vedio_url"));
					vediomode.setVedio_img_url(vedioobj
							.optString("vedio_img_url"));
					vediomode.setVedio_res(vedioobj.optString("vedio_res"));
					vediomode.setVedio_paly_count(vedioobj
							.optInt("vedio_paly_count"));
					vediomode.setVedio_info(vedioobj.optString("vedio_info"));
					vediomode.setVedio_price(vedioobj.optInt("vedio_price"));
					vediomode.setOther(vedioobj.optString("other"));
					// Copies the shelf's type name onto each video, so a VedioMode still carries
					// its category after it is taken out of the shelf list.
					vediomode.setType_name(vedioshelfmode.getType_name());
					vedioshelfmode.getVediomodelist().add(vediomode);
				}
				mode.getVedioshelflist().add(vedioshelfmode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception text becomes the VolleyError message, and returning here keeps
			// NET_COME from also being sent for the same reply.
			OnFail(new VolleyError("" + e.toString()));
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
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get(Handler handlercallback) {
		// A null handlercallback leaves the handler given to the constructor in place.
		if (handlercallback != null) {
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(url + "");
	}
}
