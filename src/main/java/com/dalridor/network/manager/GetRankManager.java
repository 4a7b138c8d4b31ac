/*
 * Requests a ranking list and builds a RankModeContainer of RankMode entries from the JSON reply.
 * The constructor fixes the URL, and get, get(Handler) and reTry send it with requestString, with
 * this object as the callback. onSuc sends NET_COME with the list once every entry parses;
 * otherwise OnFail sends NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.RankMode;
import com.dorvonix.educate.mode.RankModeContainer;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/*
 * 网络管理类
 * 主要功能：将后台返回数据赋值model对象，并返回
 * */
public class GetRankManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetRankManager";

	public GetRankManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		this.url = "http://api.example:8080/myapp/XEducate?ac=getRank"
				+ getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		RankModeContainer mode = new RankModeContainer();
		mode.getList().clear();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// A missing "ranks" array throws, so the whole reply fails.
			JSONArray ranksarray = root.getJSONArray("ranks");
			for (int i = 0; i < ranksarray.length(); i++) {
				RankMode rankmode=new RankMode();
				JSONObject rankobj = ranksarray.getJSONObject(i);
				// Absent int or string fields become 0 or an empty string.
				rankmode.setUser_id(rankobj.optInt("user_id"));
				rankmode.setUser_nick(rankobj.optString("user_nick"));
				rankmode.setUser_headurl(rankobj.optString("user_headurl"));
				rankmode.setRank_id(rankobj.optInt("rank_id"));
				rankmode.setBook_id(rankobj.optInt("book_id"));
				rankmode.setBook_type(rankobj.optInt("book_type"));
				rankmode.setRight_q(rankobj.optInt("right_q"));
				rankmode.setTotal_q(rankobj.optInt("total_q"));
				// optDouble gives NaN when "right_value" is absent or not numeric, and the float
				// cast keeps NaN; a present value such as 0.75 is narrowed to float.
				rankmode.setRight_value((float)rankobj.optDouble("right_value"));
				mode.getList().add(rankmode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			OnFail(new VolleyError("" + e.toString()));
			// The return keeps a failed parse from also sending NET_COME.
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
			// Only a non-null handler replaces the current one.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
