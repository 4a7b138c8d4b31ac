/*
 * Requests the user's purchased question banks and builds a BookSelfMode from the JSON reply. The
 * constructor sets the URL from the getMyBook action and the params, and get, get(Handler) and
 * reTry each send that URL with requestString, with this manager as the callback. onSuc ends in
 * one message: either NET_COME with the model, or NET_FAIL through OnFail.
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

/*
 * 网络管理类
 * 主要功能：将后台返回数据赋值model对象，并返回
 * */
public class GetMineBookShelfManager extends HttpBaseManager implements
		OnSucNetCallback<String> {
	public static final String TAG = "GetBookShelfManager";

	public GetMineBookShelfManager(Handler handler,
			Map<String, String> params, boolean iscache) {
		super(handler, params, iscache);
		this.url = "http://api.example:8080/myapp/XEducate?ac=getMyBook"
				+ getSubUrl(params);
	}

	@Override
	public void onSuc(String t) {
		BookSelfMode mode = new BookSelfMode();
		mode.getBookmodelist().clear();
		try {
			P.debug(TAG, "" + t);
			// If the body is not valid JSON, nothing below runs, and OnFail sends 9404.
			JSONObject root = new JSONObject(t);
			// parseHead fills mode from root before the book list is read; if a later step throws,
			// that header data is thrown away with the mode.
			parseHead(root, mode);
			String typename = "我的购买题库";
			mode.setType_id(-1);
			mode.setType_name(typename);
			// A missing "mybooks" array throws and goes to the catch.
			JSONArray books = root.getJSONArray("mybooks");
			for (int j = 0; j < books.length(); j++) {
				BookMode bookmode = new BookMode();
				JSONObject bookobj = books.getJSONObject(j);
				// Fields missing from an entry become 0 or an empty string, so a sparse entry is
				// still kept.
				bookmode.setBookid(bookobj.optInt("book_id"));
				bookmode.setBookname(bookobj.optString("book_name"));

				bookmode.setBook_img_url(bookobj.optString("book_img"));
				bookmode.setBook_apptype(bookobj.optInt("book_type"));
				// Each book repeats the container's fixed label.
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
			// The exception text is wrapped in a VolleyError so that OnFail takes it like any
			// other failure.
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
		if (null != handlercallback) {
			// Null leaves the earlier handler in place.
			super.setHandler(handlercallback);
		}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug("" + url);
	}

}
