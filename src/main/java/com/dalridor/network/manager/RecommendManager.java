/*
 * Fetches the recommended book list and turns it into one BookSelfMode. Its type fields come from
 * the reply's booksobj, and its list holds one BookMode per entry of the books array. The
 * constructor fixes url with the Recommend action, and the three request methods resend that same
 * url with this object as callback. A successful parse is posted as NET_COME; any exception while
 * parsing is posted as NET_FAIL through OnFail instead.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

public class RecommendManager extends HttpBaseManager implements
		OnSucNetCallback<String> {

	public static final String TAG = "RecommendManager";

	public RecommendManager(Handler handler, Map<String, String> params,
			boolean iscache) {
		super(handler, params, iscache);
		url = BaseUrl + getRecommend + "ac=Recommend" + getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		BookSelfMode mode = new BookSelfMode();
		mode.getBookmodelist().clear();
		try {
			P.debug(TAG,t+"");
			JSONObject root = new JSONObject(t);
			parseHead(root, mode);
			// getJSONObject and getJSONArray throw when booksobj or books is missing, which sends
			// the reply to NET_FAIL. The per-book fields use opt calls and fall back to 0 or "".
			JSONObject booksobj = root.getJSONObject("booksobj");
			int typeid = booksobj.optInt("typeid");
			String typename = booksobj.optString("typename");
			JSONArray books = booksobj.getJSONArray("books");
			mode.setType_id(typeid);
			mode.setType_name(typename);
			for (int j = 0; j < books.length(); j++) {
				BookMode bookmode = new BookMode();
				JSONObject bookobj = books.getJSONObject(j);
				bookmode.setBookid(bookobj.optInt("book_id"));
				bookmode.setBookname(bookobj.optString("book_name"));
				// JSON keys and setter names differ here, for example book_img feeds
				// setBook_img_url and book_topicnum feeds setBook_qcount.
				bookmode.setBook_img_url(bookobj.optString("book_img"));
				bookmode.setBook_apptype(bookobj.optInt("book_type"));
				// Every book takes the category name of the enclosing booksobj rather than a
				// per-book value.
				bookmode.setBook_apptypename(typename);
				bookmode.setBook_price(bookobj.optInt("book_price"));
				bookmode.setBook_size(bookobj.optInt("book_size"));
				bookmode.setBook_qcount(bookobj.optInt("book_topicnum"));
				bookmode.setBook_downcount(bookobj.optInt("book_download"));
				bookmode.setBook_info(bookobj.optString("book_description"));
				bookmode.setBook_tab_name(bookobj.optString("book_tab_name"));
				bookmode.setBook_createtime(bookobj.optInt("book_addtime"));
				bookmode.setBook_modifytime(bookobj.optInt("book_modifytime"));
				mode.getBookmodelist().add(bookmode);
			}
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
}
