/*
 * Fetches the bookshelf screen data and turns it into a BookShelfContainerMode: an advert list
 * plus a list of shelves, each shelf carrying its books. The URL joins the getBookShelf action
 * with the query from the constructor's map. The decrypted reply is parsed in onSuc and sent to
 * the Handler as NET_COME. Any network or parse failure reaches the handler as NET_FAIL through
 * OnFail.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.AdViewMode;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.BookShelfContainerMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * 获取书架manager
 */
public class GetBookShelfManager extends HttpBaseManager implements OnSucNetCallback<String> {
public static final String TAG="GetBookShelfManager";
public GetBookShelfManager(Handler handler, Map<String, String> map,boolean iscache) {
		super(handler, map,iscache);
		url="http://www.app-server.example:8080/myapp/XEducate?ac=getBookShelf"+HttpBaseManager.getSubUrl(map);
	}

	@Override
	public void onSuc(String response) {
		BookShelfContainerMode mode=new BookShelfContainerMode();	
		// Both lists are emptied before filling, so the result holds only this response's entries.
		mode.getAdmodelist().clear();	
		mode.getBookshelflist().clear();	
		try {
			P.debug(TAG,""+response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			// getJSONArray throws when "ad" or "shelf" is missing or not an array, which aborts
			// the whole parse and reports NET_FAIL. Fields read with optString or optInt fall back
			// to "" or 0 instead.
			JSONArray adarray=root.getJSONArray("ad");
			for (int i = 0; i < adarray.length(); i++) {
				AdViewMode admode=new AdViewMode();
				JSONObject adobj= adarray.getJSONObject(i);
				adobj.optInt("adid");
				String adimgurl=adobj.optString("ad_img_url");
				String adtype=adobj.optString("ad_type");
				String adjumpparams=adobj.optString("ad_jump_params");
				String adinfo=adobj.optString("ad_info");
				admode.setAd_img_url(adimgurl);
				admode.setAd_type(adtype);
				admode.setAd_jump_params(adjumpparams);
				admode.setAd_info(adinfo);
				mode.getAdmodelist().add(admode);
			}
			JSONArray shelfarray=root.getJSONArray("shelf");//数据结构 数组里包含书架类，书架类里包含书籍数组
			for (int i = 0; i < shelfarray.length(); i++) {
				BookSelfMode bookshelfmode=new BookSelfMode();
				JSONObject shelfobj= shelfarray.getJSONObject(i);
				int  shelfid=shelfobj.optInt("typeid");
				String  typename=shelfobj.optString("typename");
				bookshelfmode.setType_id(shelfid);
				bookshelfmode.setType_name(typename);
				// Each shelf must carry a books array; a shelf without one fails the entire
				// response, not just that shelf.
				JSONArray books=shelfobj.getJSONArray("books");
				for (int j = 0; j < books.length(); j++) {
					BookMode bookmode=new BookMode();
					JSONObject bookobj=books.getJSONObject(j);
					bookmode.setBookid(bookobj.optInt("book_id"));
					bookmode.setBookname(bookobj.optString("book_name"));
					bookmode.setBook_img_url(bookobj.optString("book_img"));
					bookmode.setBook_apptype(bookobj.optInt("book_type"));
					// The book's category name comes from its enclosing shelf, not from the book
					// object.
					bookmode.setBook_apptypename(typename);
					bookmode.setBook_price(bookobj.optInt("book_price"));
					bookmode.setBook_size(bookobj.optInt("book_size"));
					bookmode.setBook_qcount(bookobj.optInt("book_topicnum"));
					bookmode.setBook_downcount(bookobj.optInt("book_download"));
					bookmode.setBook_info(bookobj.optString("book_description"));
					bookmode.setBook_tab_name(bookobj.optString("book_tab_name")); 
					// Times are read as plain ints; a missing value gives 0.
					bookmode.setBook_createtime(bookobj.optInt("book_addtime"));
					bookmode.setBook_modifytime(bookobj.optInt("book_modifytime"));
					bookshelfmode.getBookmodelist().add(bookmode);
				}
				mode.getBookshelflist().add(bookshelfmode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Routing through OnFail and then returning means the handler gets exactly one message
			// per response.
			OnFail(new VolleyError("" + e.toString()));
			return;
		}
		sendMessage(NET_COME, mode);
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
		if (handlercallback!=null) {super.setHandler(handlercallback);}
		NM.getInstance().getNwif().requestString(url, this, iscache);
		P.debug(""+url);
	}
}
