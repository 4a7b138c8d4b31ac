/*
 * Sends requests through the app's network managers and checks the Message each posts to a
 * main-looper handler, plus one upload that reports through an xUtils callback. The handler copies
 * each message into got, and reply waits for the first copy. what 9100 marks a parsed reply and
 * 9404 a failure, covered by a plain config reply, an encrypted shelf reply, an unreachable host
 * and a body that is not gzip.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.VolleyError;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetBookShelfManager;
import com.dalridor.network.manager.GetConfigManager;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookShelfContainerMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dorvonix.educate.util.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** The app's network path (NM, Volley queue, gunzip, decryption) through real managers to the server stand-in. */
public class NetworkTest extends AppTestBase {
	/**
	 * Only the main-looper handler adds to this list, and reply reads it on the same thread.
	 */
	final List<Message> got = new ArrayList<>();
	final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copied because the Looper recycles the original Message after handleMessage returns.
			got.add(Message.obtain(msg));
		}
	};

	/**
	 * Only the first message is returned; any later ones are ignored.
	 */
	Message reply() {
		idleUntil(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void plainConfigReplyFillsAppConfigAndPayPackages() {
		new GetConfigManager(handler, new HashMap<String, String>(), false).get();
		assertEquals(9100, reply().what);
		MyApplication a = MyApplication.curApp();
		assertEquals("edu-enkey", a.getConfig().getEnkey());
		assertEquals("http://www.app-server.example:8080/myapp/img/", a.getConfig().getQuestinfoimageurlhost());
		Map<Integer, Integer> packs = new HashMap<>();
		for (VedioPlayCountPayMode p : a.getVedioPayConfig())
			packs.put(p.getPrice(), p.getBobi());
		// Keys are prices and values bobi counts, so a duplicate price would overwrite; equality
		// demands exactly these three packages.
		assertEquals(Map.of(600, 60, 1200, 130, 3000, 350), packs);
		// The raw reply is also saved under configName with its payobj field.
		assertTrue(FileUtils.getStringValue(a, GetConfigManager.configName, "").contains("\"payobj\""));
	}

	@Test
	public void encryptedShelfReplyIsDecryptedIntoAdsAndShelves() {
		Map<String, String> params = new HashMap<>();
		params.put("id", "0");
		new GetBookShelfManager(handler, params, true).get();
		Message m = reply();
		assertEquals(9100, m.what);
		BookShelfContainerMode mode = (BookShelfContainerMode) m.obj;
		assertEquals(3, mode.getAdmodelist().size());
		assertEquals("BOOK", mode.getAdmodelist().get(1).getAd_type());
		assertEquals("bookid=101", mode.getAdmodelist().get(1).getAd_jump_params());
		List<BookSelfMode> shelves = mode.getBookshelflist();
		assertEquals(3, shelves.size());
		assertEquals("护士资格", shelves.get(1).getType_name());
		BookMode b = shelves.get(0).getBookmodelist().get(0);
		assertEquals(101, b.getBookid());
		assertEquals("内科学题库", b.getBookname());
		assertEquals(1200, b.getBook_price());
		assertEquals("执业医师", b.getBook_apptypename());
	}

	@Test
	public void unreachableServerGives9404WithVolleyError() {
		GetBookShelfManager m = new GetBookShelfManager(handler, new HashMap<String, String>(), false);
		// url is a public field read by get, so swapping the host sends the same request to a host
		// that does not answer.
		m.url = m.url.replace("www.app-server.example", "www.offline.example");
		m.get();
		Message r = reply();
		assertEquals(9404, r.what);
		assertTrue(r.obj instanceof VolleyError);
	}

	@Test
	public void replyThatIsNotGzipGives9404() {
		GetBookShelfManager m = new GetBookShelfManager(handler, new HashMap<String, String>(), false);
		// A plain XML file, so unzipping the body fails and the manager reports 9404.
		m.url = "http://www.app-server.example:8080/myapp/termclass.xml";
		m.get();
		assertEquals(9404, reply().what);
	}

	@Test
	public void threadUploadReportsTheReplyToItsCallback() throws Exception {
		login(PHONE);
		File f = File.createTempFile("head", ".jpg");
		// A four-byte file is enough for the server to store and name it.
		Files.write(f.toPath(), "jpeg".getBytes("UTF-8"));
		// A one-element array lets the anonymous callback hand its result back to the test thread.
		String[] got = new String[1];
		NM.getInstance().getNwif().UploadFile(f.getPath(), user().getUserid(), PHONE, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				got[0] = info.result;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				got[0] = "failed " + msg;
			}
		});
		idleUntil(() -> got[0] != null);
		// The reply carries the stored path, which contains head_ and the user id.
		assertTrue(got[0], got[0].contains("/head_" + user().getUserid() + "_"));
	}
}
