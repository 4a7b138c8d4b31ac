/*
 * Loads a book's chapter list and turns it into a ChapterContainerMode holding the collects
 * string, the overall progress and one BookCataLogMode per chapter. The decrypted reply is parsed
 * in onSuc. Success reaches the Handler as NET_COME with the mode, while request or parse errors
 * reach it as NET_FAIL.
 */
package com.dalridor.network.manager;

import android.os.Handler;

import com.android.volley.VolleyError;
import org.json.JSONArray;
import org.json.JSONObject;
import com.dorvonix.educate.mode.BookCataLogMode;
import com.dorvonix.educate.mode.ChapterContainerMode;
import com.dorvonix.educate.util.P;
import com.dalridor.network.NM;
import com.dalridor.network.OnSucNetCallback;

import java.util.Map;

/**
 * 获取章节manager
 */
public class GetChapterManager extends HttpBaseManager implements OnSucNetCallback<String> {
public static final String TAG="GetChapterManager";
public GetChapterManager(Handler handler, Map<String, String> map,boolean iscache) {
		super(handler, map,iscache);
		url="http://www.app-server.example:8080/myapp/XEducate?ac=getChapters"+HttpBaseManager.getSubUrl(map);
	}

	@Override
	public void onSuc(String response) {
		ChapterContainerMode mode=new ChapterContainerMode();	
		mode.getList().clear();
		try {
			P.debug(TAG,""+response);
			JSONObject root = new JSONObject(response);
			parseHead(root, mode);
			String  collects=root.optString("collects");
			mode.setCollects(collects);
			// optDouble returns NaN when the field is missing or not numeric, and the float cast
			// keeps it NaN.
			double  totalpercent=root.optDouble("totalpercent");
			mode.setTotalpercent((float)totalpercent);
			// A missing chapters array throws and turns the whole response into NET_FAIL.
			JSONArray chapters=root.getJSONArray("chapters");
			for (int i = 0; i < chapters.length(); i++) {
				BookCataLogMode chaptermode=new BookCataLogMode();
				JSONObject chapterobj=chapters.getJSONObject(i);
				int cid=chapterobj.optInt("cid");
				String  cname=chapterobj.optString("cname");
				int bookid=chapterobj.optInt("bookid");
				int  type_id=chapterobj.optInt("type_id");
				int  c_count=chapterobj.optInt("c_count");
				// The double is narrowed to float, so 0.3333333333 becomes about 0.33333334.
				float  finishpercent= (float)chapterobj.optDouble("finishpercent");
				int lastqid=chapterobj.optInt("lastqid");
				// This static field is shared by every BookCataLogMode. It is rewritten with the
				// same value on each pass, so it only changes when the array holds at least one
				// chapter.
				BookCataLogMode.totalpercent=(float)totalpercent;
				chaptermode.setCid(cid);
				chaptermode.setTitle(cname);
				chaptermode.setBookid(bookid);
				chaptermode.setTypeid(type_id);
				chaptermode.setTotalcount(c_count);
				chaptermode.setPercent(finishpercent);
				chaptermode.setLastqid(lastqid);
				mode.getList().add(chaptermode);
			}
		} catch (Exception e) {
			e.printStackTrace();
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
