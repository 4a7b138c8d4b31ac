/*
 * Requests one of several question sets, chosen by the action string, and builds a
 * QuestContainerMode from the JSON reply. The constructor builds the URL from that action and maps
 * the action to one of six set constants, which it keeps in intaction. onSuc parses the questions
 * and sends NET_COME with the model and intaction, or hands any exception to OnFail, which sends
 * NET_FAIL. get, get(Handler) and reTry all send the same URL with requestString.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/*
 * 网络管理类
 * 主要功能：将后台返回数据赋值model对象，并返回
 * */
public class GetQuestionsManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetQuestionsManager";
	/**
	 * These are the set kinds passed with each result, and Chapter is also the default.
	 */
	public static final int  Chapter=1;//题库的题
	public static final int  Random=2;//随机的题
	public static final int  MyError=3;//我的错误库的题
	public static final int  SysError=4;//系统错误库的题
	public static final int  Collect=5;//收藏题
	public static final int  Try=6;//体验题
	
	private int intaction =Chapter;//某一题库下的题

	/**
	 * action must not be null: it is concatenated into url and then compared with equals, which
	 * throws on null.
	 */
	public GetQuestionsManager(String action,Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		this.url = "http://api.example:8080/myapp/XEducate?ac="
				+ action + getSubUrl(params);
		
		// Only these six action strings change intaction. Any other string keeps the default of
		// 1, which is the Chapter value.
		if(action.equals("getRandomQuestions")){
			intaction=Random;
		}else if(action.equals("getMyErrorQuestions")){
			intaction=MyError;
		}
		else if(action.equals("getSystemError")){
			intaction=SysError;
		}else if(action.equals("getQuestions")){
			intaction=Chapter;
		}
		else if(action.equals("getTryQuestions")){
			intaction=Try;
		}
		else if(action.equals("getCollect")){
			// For example, the action "getCollect" gives a URL ending in ac=getCollect followed by
			// the sub URL, and sets intaction to 5.
			intaction=Collect;
		}
		
	}

	@Override
	public void onSuc(String t) {
		QuestContainerMode mode = new QuestContainerMode();
		mode.getList().clear();
		try {
			P.debug(TAG, "" + t);
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// The total is read from "size" before the list. If the "questions" array is missing or
			// bad, OnFail sends 9404.
			int size = root.optInt("size");
			mode.setSize(size);
			JSONArray questions = root.getJSONArray("questions");
			for (int i = 0; i < questions.length(); i++) {
				JSONObject qobj = questions.getJSONObject(i);
				QuestMode qmode = new QuestMode();
				// Absent keys in a question become 0 or an empty string.
				qmode.setQuestion_id(qobj.optInt("question_id"));
				qmode.setBook_id(qobj.optInt("book_id"));
				qmode.setBook_type_id(qobj.optInt("book_type_id"));
				qmode.setQ_chapter_id(qobj.optInt("q_chapter_id"));
				qmode.setQ_type(qobj.optInt("q_type"));
				qmode.setQ_title(qobj.optString("q_title"));
				// The options, answer and info are kept as raw strings, and no splitting happens
				// here.
				qmode.setQ_option(qobj.optString("q_option"));
				qmode.setQ_answer(qobj.optString("q_answer"));
				qmode.setQ_img_url(qobj.optString("q_img_url"));
				qmode.setQ_info(qobj.optString("q_info"));
				qmode.setError_count(qobj.optInt("error_count"));
				qmode.setCollect_count(qobj.optInt("collect_count"));
				mode.getList().add(qmode);
			}

		} catch (Exception e) {
			e.printStackTrace();
			OnFail(new VolleyError("" + e.toString()));
			return;
		}
		// intaction goes along with the result, so the handler can tell which kind of question set
		// arrived.
		sendMessage(NET_COME, mode,intaction);
	}

	@Override
	public void OnFail(VolleyError ve) {
		sendMessage(NET_FAIL, ve);
	}

	@Override
	public void reTry() {
		// Retries with the same url and cache flag as the first request.
		NM.getInstance().getNwif().requestString(url, this, iscache);
	}

	@Override
	public void get() {
		NM.getInstance().getNwif().requestString(url, this, iscache);

	}

	@Override
	public void get(Handler handlercallback) {
		if (null != handlercallback) {
			// Null keeps the existing handler.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
