/*
 * Checks the shelf page's tools grid, the lists it opens and the HTTP fetcher behind them. home
 * waits for the grid whose adapter is a ToolsSubAdapter; tapTool clicks the cell whose joined text
 * equals the name and returns the intent that click started. The row helpers skip list header
 * views so indexes count data rows only. Tests cover the purchase gate on the fourth atlas row,
 * the text pages and picture the atlas opens, cache expiry, fetches on two threads and a list that
 * fails to load.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorvonix.educate.activity.ActivityWebView;
import com.dorvonix.educate.activity.ImageViewActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.ToolsListActivity;
import com.dorvonix.educate.activity.YaoDianActivity;
import com.dorvonix.educate.adapter.ToolsSubAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.util.T;
import com.dorvonix.educate.v2.R;
import com.dorvonix.net.HttpIF;
import com.dorvonix.net.HttpManager;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** The shelf's tools grid, the tool lists, their text pages and pictures. */
public class ToolsTest extends AppTestBase {
	/**
	 * Base address for fetches made straight through the HTTP manager.
	 */
	static final String ASSETS = "http://www.dorvonix.com:8080/myapp/data/assets/";

	@Test
	public void toolsGridOpensAtlasTermsAndDictionary() {
		MainActivity home = home();
		ToolsListActivity atlas = start(tapTool(home, "医学图库"));
		// The atlas list is built from home.xml, named in the intent.
		assertEquals("home.xml", atlas.getIntent().getStringExtra("XmlName"));
		idleUntil(() -> rows(atlas.listview) == 4);
		// A row's texts are joined by "|", so the number-and-name cell and the count cell read as
		// one string.
		assertEquals("1.人体解剖图谱|共有2项", row(atlas.listview, 0));
		ToolsListActivity terms = start(tapTool(home, "医学术语"));
		idleUntil(() -> rows(terms.listview) == 2);
		assertEquals("1.解剖学术语|共有1个说明", row(terms.listview, 0));
		YaoDianActivity yd = start(tapTool(home, "药典大全"));
		assertEquals("1.西药药典|共8700条数据", row(yd.listview, 0));
	}

	@Test
	public void atlasRowsOpenNestedListTextPagesAndNeedABookPastTheThird() throws Exception {
		ToolsListActivity atlas = atlas();
		// The fourth row needs a bought book, so without one a toast appears and nothing starts.
		tap(atlas.listview, 3);
		assertTrue(toastShown("你还没有购买过只能使用少量功能"));
		// getNextStartedActivity consumes the intent, so a later call sees only newer starts.
		assertNull(shadowOf(app).getNextStartedActivity());
		tap(atlas.listview, 0);
		ToolsListActivity nested = start(shadowOf(app).getNextStartedActivity());
		idleUntil(() -> rows(nested.listview) == 2);
		assertEquals("1.颅骨|共有1张插图", row(nested.listview, 0));
		tap(atlas.listview, 1); // lab.txt: served in custom Base64, shown decoded
		ActivityWebView page = start(waitForStart());
		String html = shadowOf((WebView) find(page, v -> v instanceof WebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains(line("lab.txt")));
		tap(atlas.listview, 2); // heart.jpg.txt: plain text
		assertTrue(waitForStart().getStringExtra("html").contains(line("heart.jpg.txt")));
	}

	@Test
	public void boughtBookOpensAtlasPictureFromServer() {
		ToolsListActivity atlas = atlas();
		// Marks book 101 as owned by putting its id into the user's bookshelf map.
		MyApplication.curApp().getUserMode().bookshelf.put("101", new Object());
		tap(atlas.listview, 3);
		ImageViewActivity pic = start(shadowOf(app).getNextStartedActivity());
		// The picture is the first child of the content view.
		ImageView iv = (ImageView) ((ViewGroup) find(pic, v -> v.getId() == R.id.content)).getChildAt(0);
		String url = ToolsListActivity.XML_HOST + "heart.jpg";
		MemoryCache mc = ImageLoader.getInstance().getMemoryCache();
		// shown once the bitmap loaded for that address is on screen (not the placeholder)
		idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri(url, mc).contains(((BitmapDrawable) iv.getDrawable()).getBitmap()));
	}

	@Test
	public void toolFetchFailsOnErrorStatusAndRefreshesAfterCacheTime() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HttpIF http = HttpManager.getInstance(app);
		String missing = ASSETS + "missing.xml", home = ASSETS + "home.xml";
		// An error status for a missing file throws rather than returning data.
		assertThrows(Exception.class, () -> http.getDataWithGet(missing, true, 3));
		byte[] fresh = http.getDataWithGet(home, true, 3);
		// The cache file is named by the MD5 of the address with a .cacheget suffix under external
		// storage.
		File cache = new File(Environment.getExternalStorageDirectory(), "dorvonix/" + T.getMD5(home) + ".cacheget");
		cache.getParentFile().mkdirs();
		// The cache is overwritten with other bytes, so a cache hit would differ from the fresh
		// reply.
		Files.write(cache.toPath(), "old".getBytes("UTF-8"));
		cache.setLastModified(System.currentTimeMillis() - 4 * 3600000L); // older than the 3 hours given
		// Four hours is past the three given, so the fetch goes to the server and returns the
		// fresh bytes.
		assertArrayEquals(fresh, http.getDataWithGet(home, true, 3));
	}

	@Test
	public void toolFetchesOnTwoThreadsAtOnceBothSucceed() throws Exception {
		HttpIF http = HttpManager.getInstance(app);
		List<Throwable> errors = new CopyOnWriteArrayList<>();
		List<Thread> threads = new ArrayList<>();
		for (String name : new String[] { "home.xml", "lab.txt" })
			threads.add(new Thread(() -> {
				for (int i = 0; i < 40; i++)
					try {
						// One shared manager, 40 fetches per thread and no caching, so both
						// threads hit the network path together.
						http.getDataWithGet(ASSETS + name, false, 0);
					} catch (Throwable e) {
						errors.add(e);
					}
			}));
		for (Thread t : threads) t.start();
		for (Thread t : threads) t.join();
		// Comparing the list's text to "[]" makes a failure print every caught error.
		assertEquals("[]", "" + errors);
	}

	@Test
	public void listThatFailsToLoadStopsLoadingWithToast() {
		ToolsListActivity t = start(new Intent(app, ToolsListActivity.class).putExtra("XmlName", "missing.xml"));
		idleUntil(() -> toastShown("网络异常"));
		// One more second lets the loading bar hide after the toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, find(t, v -> v.getId() == R.id.title_load).getVisibility());
	}

	// ---- helpers ----

	static MainActivity home() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The grid appears only after the shelf data arrives, so the wait targets its adapter
		// type.
		idleUntil(() -> find(a, v -> v instanceof GridView && ((GridView) v).getAdapter() instanceof ToolsSubAdapter) != null);
		return a;
	}

	/** Taps the named tool in the shelf's tools grid; returns the intent it started. */
	static Intent tapTool(MainActivity a, String name) {
		GridView g = find(a, v -> v instanceof GridView && ((GridView) v).getAdapter() instanceof ToolsSubAdapter);
		for (int i = 0; i < g.getCount(); i++) {
			// Each cell is built fresh with no view to reuse; if no cell matches, nothing is
			// clicked and the returned intent is null.
			View cell = g.getAdapter().getView(i, null, g);
			if (texts(cell).equals(name)) g.performItemClick(cell, i, 0);
		}
		return shadowOf(a.getApplication()).getNextStartedActivity();
	}

	ToolsListActivity atlas() {
		ToolsListActivity t = start(tapTool(home(), "医学图库"));
		idleUntil(() -> rows(t.listview) == 4);
		return t;
	}

	static int rows(ListView lv) {
		// No adapter counts as zero rows; otherwise headers and footers are subtracted from the
		// adapter's count.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static String row(ListView lv, int idx) {
		// idx counts data rows, so the header count is added before asking the adapter.
		return texts(lv.getAdapter().getView(idx + lv.getHeaderViewsCount(), null, lv));
	}

	static String rowsText(ListView lv) {
		String s = "";
		// Rows joined by "|", so two rows "a" and "b" give "a|b".
		for (int i = 0; i < rows(lv); i++) s += (i > 0 ? "|" : "") + row(lv, i);
		return s;
	}

	static void tap(ListView lv, int idx) {
		// The click goes to the adapter position, past the headers, matching row.
		int p = idx + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, 0);
	}

	/** The texts of the TextViews under v, joined by "|". */
	static String texts(View v) {
		return String.join("|", shownTexts(v));
	}

	/** The first two lines of a text the server stand-in serves. */
	static String line(String name) throws Exception {
		// Reads the file from the stubs server's assets folder and splits it into lines.
		String[] l = new String(Files.readAllBytes(Paths.get("stubs/server/assets", name)), "UTF-8").split("\n");
		// The first two lines joined with <br/>, as the text page shows them; the file needs at
		// least two lines.
		return l[0] + "<br/>" + l[1];
	}
}
