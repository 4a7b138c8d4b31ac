/*
 * Sends the checkCode action and turns the reply into the current user. Header fields, profile
 * fields and the comma-separated book and video id lists are copied into a UserMode, which is
 * stored on MyApplication and then posted as NET_COME. OnFail posts NET_FAIL and clears the stored
 * user. The request methods all reuse the url fixed in the constructor.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONObject;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class RegistOrLoginManager extends HttpBaseManager implements OnSucNetCallback<String>{

	public static final String TAG="RegistOrLoginManager";
	public RegistOrLoginManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		url=BaseUrl+"myapp/XEducate?ac=checkCode"+getSubUrl(params);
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
		P.debug("url=" + url);
	}

	@Override
	public void onSuc(String t) {
		UserMode mode = new UserMode();
		try {
			P.debug(TAG,t+"");
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
           
			String headurl=root.optString("m_em");
			int userid=root.optInt("m_id");
			String phonenum=root.optString("m_mobile");
			int score=root.optInt("m_score");
			// Times are read with optLong, so missing values become 0.
			long logintime=root.optLong("m_logintime");
			long vipend=root.optLong("m_vipend");
			int isvip=root.optInt("m_vip");
			long m_lastlogintime=root.optLong("m_lastlogintime");
			String nickname=root.optString("m_nickname");
			long m_addtime=root.optLong("m_addtime");
			String bookshelf=root.optString("m_bookshelf");
			String vedio=root.optString("m_vedio");
			int bobi=root.optInt("m_bobi");
			mode.setS_bookshelf(bookshelf);
			mode.setS_vedio(vedio);
			// Splitting "12,7,,3" gives "12", "7", "" and "3", and the empty piece is skipped. An
			// empty m_bookshelf yields a single empty piece, so bookshelf ends up with no keys.
			String[] mybooksarray = bookshelf.split(",");
			mode.bookshelf.clear();
			for (int i = 0; i < mybooksarray.length; i++) {
				String ids = mybooksarray[i];
				if (ids != null && ids.length() > 0) {
					mode.bookshelf.put(ids, new Object());
				}
			}
			String[] vdeioarray = vedio.split(",");
			mode.vedio.clear();
			for (int i = 0; i < vdeioarray.length; i++) {
				String ids = vdeioarray[i];
				if (ids != null && ids.length() > 0) {
					mode.vedio.put(ids, new Object());
				}
			}
			mode.setUserid(userid);
			mode.setHeadurl(headurl);
			mode.setPhone(phonenum);
			mode.setScore(score);
			mode.setLogintime(logintime);
			mode.setVipend(vipend);
			mode.setIsvip(isvip);
			mode.setM_lastlogintime(m_lastlogintime);
			mode.setUsername(nickname);
			mode.setRegisttime(m_addtime);
			mode.setBobi(bobi);
			P.debuge(TAG, mode.toString());
			// The user is stored before sendMessage, so a handler reading MyApplication on
			// NET_COME sees this reply's user.
			MyApplication.curApp().setUser(mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendMessage(NET_COME, mode);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
		// A failed request also drops any user stored by an earlier success.
		MyApplication.curApp().setUser(null);
	}
}
