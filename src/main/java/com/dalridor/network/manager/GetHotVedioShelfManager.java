/*
 * Requests the hot video list and maps each entry of the JSON reply onto a VedioMode inside one
 * VedioSelfMode. The constructor fixes the URL, and get, get(Handler) and reTry send that same
 * request with requestString, with this object receiving the result. A parsed reply goes out as
 * NET_COME, while any exception during parsing ends in OnFail and NET_FAIL instead.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/*
 * 网络管理类
 * 主要功能：将后台返回数据赋值model对象，并返回
 * */
public class GetHotVedioShelfManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetBookShelfManager";

	public GetHotVedioShelfManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		this.url = "http://api.example:8080/myapp/XEducate?ac=getHotVedio"
				+ getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		VedioSelfMode mode = new VedioSelfMode();
		// Begins empty so that only this reply's videos are in the result.
		mode.getVediomodelist().clear();
		try {
			P.debug(TAG, "" + t);
			// If the body is not valid JSON, nothing below runs, and OnFail sends 9404.
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			String typename = "热门视频";
			mode.setType_id(-1);
			mode.setType_name(typename);
			// getJSONArray throws if "hotvedios" is absent, and getJSONObject throws for a
			// non-object entry; in either case no partial list is sent.
			JSONArray vedios = root.getJSONArray("hotvedios");
			for (int j = 0; j < vedios.length(); j++) {

				JSONObject vedioobj = vedios.getJSONObject(j);
				VedioMode vediomode = new VedioMode();
				// Absent keys give 0 or an empty string rather than an error.
				vediomode.setVedio_id(vedioobj.optInt("vedio_id"));
				vediomode.setVedio_type(vedioobj.optInt("vedio_type"));
				vediomode.setVedio_name(vedioobj.optString("vedio_name"));
				vediomode.setVedio_time(vedioobj.optInt("vedio_time"));
				vediomode.setVedio_url(vedioobj.optString("vedio_url"));
				vediomode.setVedio_img_url(vedioobj.optString("vedio_img_url"));
				vediomode.setVedio_res(vedioobj.optString("vedio_res"));
				vediomode.setVedio_paly_count(vedioobj
						.optInt("vedio_paly_count"));
				vediomode.setVedio_info(vedioobj.optString("vedio_info"));
				vediomode.setVedio_price(vedioobj.optInt("vedio_price"));
				vediomode.setOther(vedioobj.optString("other"));
				// Every video gets the same fixed label that the container carries.
				vediomode.setType_name(typename);
				mode.getVediomodelist().add(vediomode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			OnFail(new VolleyError("" + e.toString()));
			// Returning here means a reply yields one message, never both.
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
		if (null != handlercallback) {
			// Only a non-null handler replaces the one set at construction.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
