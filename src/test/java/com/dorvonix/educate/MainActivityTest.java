/*
 * Drives the home activity under Robolectric and checks its four tab pages, the ad banner, the
 * left menu, the update prompt and the web view screen. The start helper builds the activity and
 * returns only once the shelf page lists a known label. page looks a tab page up among the child
 * fragments of the "maintab" TabFragment, and clickTab taps a tab label and reads the tab pager's
 * current item. Labels map to pages 0 to 3 in the order shelf, video, hot, mine. The update test
 * sets a JVM-wide system property and clears it in finally.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalridor.network.manager.CollectVedioManager;
import com.dorvonix.educate.activity.ActivityWebView;
import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.VedioDetailActivity;
import com.dorvonix.educate.adapter.BookSelfSubAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.fragment.FragmentAdView;
import com.dorvonix.educate.fragment.bookshelf.FragmentBookShelf;
import com.dorvonix.educate.fragment.bookshelf.FragmentToolsSub;
import com.dorvonix.educate.fragment.hot.FragmentHot;
import com.dorvonix.educate.fragment.mine.FragmentMine;
import com.dorvonix.educate.fragment.video.FragmentVideo;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.TabFragment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class MainActivityTest extends AppTestBase {
	/**
	 * Used twice: as the first banner ad's expected target and as the url extra fed to the web
	 * view screen.
	 */
	static final String NOTICE = "http://www.dorvonix.com:8080/myapp/data/assets/notice.html";

	MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for this shelf label means tests start from a filled shelf rather than an empty
		// view; texts gives an empty list while the page has no view, so the condition simply
		// stays false until then.
		idleUntil(() -> texts(page(a, FragmentBookShelf.class)).contains("执业药师"));
		return a;
	}

	/**
	 * Only fragments the tab fragment's child manager currently holds are searched, and the first
	 * instance of c wins; a class with no match fails the test with AssertionError instead of
	 * returning null.
	 */
	static Fragment page(MainActivity a, Class<?> c) {
		TabFragment tab = (TabFragment) a.getSupportFragmentManager().findFragmentByTag("maintab");
		for (Fragment f : tab.getChildFragmentManager().getFragments())
			if (c.isInstance(f))
				return f;
		throw new AssertionError("no page " + c);
	}

	/** Taps the tab with that label; returns the page the tab pager shows then. */
	static int clickTab(MainActivity a, String label) {
		TabFragment tab = (TabFragment) a.getSupportFragmentManager().findFragmentByTag("maintab");
		// The label is looked up in the tab bar's tab_tabs group and clicked like a user tap, so
		// the tab fragment's own click handling moves the pager.
		find(tab.getView().findViewById(R.id.tab_tabs), label).performClick();
		// Read after the click, so tapping the video tab gives 1 and the shelf tab gives 0.
		return ((ViewPager) tab.getView().findViewById(R.id.tab_viewpager)).getCurrentItem();
	}

	static List<String> texts(Fragment f) {
		// The null check lets idleUntil conditions poll a page that has not built its view yet.
		return f.getView() == null ? List.of() : shownTexts(f.getView());
	}

	/**
	 * A down then an up at the view's centre, 50 ms apart in event time, go through
	 * dispatchTouchEvent rather than performClick, so the view's touch handling sees a full
	 * gesture, as the banner pager needs.
	 */
	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
	}

	@Test
	public void homeShellShowsTabsAndShelf() {
		MainActivity a = start();
		assertTrue(toastShown("请使用正版安装包"));
		List<String> shelf = texts(page(a, FragmentBookShelf.class));
		for (String s : new String[] { "考试公告", "工具", "医学图库", "药典大全", "医学术语", "执业医师", "内科学题库", "护士资格", "基础护理学", "药物化学题库" })
			assertTrue(s, shelf.contains(s));
		// This is the shelf page's own tab_tabs group, found inside the shelf view, not the main
		// tab bar that clickTab uses.
		assertEquals(3, ((RadioGroup) page(a, FragmentBookShelf.class).getView().findViewById(R.id.tab_tabs)).getChildCount());
		assertEquals(1, clickTab(a, "视频"));
		assertEquals(0, clickTab(a, "书架"));
		// config arrived; cur_version 1 is not newer than versionCode 1: no update prompt
		idleUntil(() -> MyApplication.curApp().getConfig() != null);
		// No dialog of any kind was built, so neither an update prompt nor any other alert
		// appeared during startup.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void videoTabShowsVedioShelves() {
		MainActivity a = start();
		assertEquals(1, clickTab(a, "视频"));
		// The video page fills after the tab switch, so one shelf title is awaited before the
		// whole text list is read once.
		idleUntil(() -> texts(page(a, FragmentVideo.class)).contains("临床技能"));
		List<String> t = texts(page(a, FragmentVideo.class));
		for (String s : new String[] { "名师精讲", "内科学精讲（一）", "30分0秒", "药理学串讲", "静脉穿刺技术" })
			assertTrue(s, t.contains(s));
	}

	@Test
	public void hotTabShowsHotBooksAndVideos() {
		MainActivity a = start();
		assertEquals(2, clickTab(a, "热门"));
		idleUntil(() -> texts(page(a, FragmentHot.class)).containsAll(List.of("热门题库", "热门视频")));
		List<String> t = texts(page(a, FragmentHot.class));
		assertTrue(t.contains("内科学题库"));
		assertTrue(t.contains("心肺复苏操作"));
	}

	@Test
	public void mineTabShowsBoughtBooksAndCollectedVideos() throws Exception {
		login("13800001234");
		// The payment notification for book 101 goes straight to the server before the activity
		// starts, so the mine page loads a book already bought.
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-server.example:8080/myapp/AliPayNotify?out_trade_no=t1"
				+ "&trade_status=TRADE_SUCCESS&user_id=1001&mobile=13800001234&book_id=101&total_fee=12.00").openConnection();
		assertEquals(200, c.getResponseCode());
		// Video 504 is collected through the app's own manager, again before start, so the mine
		// page's first load includes it.
		net(h -> new CollectVedioManager(h, params("mobile", "13800001234", "id", "1001", "vedioid", "504"), false));
		MainActivity a = start();
		assertEquals(3, clickTab(a, "我的"));
		idleUntil(() -> texts(page(a, FragmentMine.class)).containsAll(List.of("我的购买题库", "内科学题库", "我的收藏视频", "心肺复苏操作")));
		// A book that was not bought must not appear among the bought books.
		assertFalse(texts(page(a, FragmentMine.class)).contains("外科学题库"));
	}

	@Test
	public void adBannerTapsOpenBrowseBookAndVideoAds() {
		MainActivity a = start();
		idleUntil(() -> texts(page(a, FragmentVideo.class)).contains("名师精讲")); // the video shelf reaches the ad view
		// findViewById returns the first tab_viewpager in the shelf view's tree, which here is the
		// banner pager.
		View pager = page(a, FragmentBookShelf.class).getView().findViewById(R.id.tab_viewpager);
		tap(pager);
		Intent i = waitForStart();
		assertEquals(ActivityWebView.class.getName(), i.getComponent().getClassName());
		assertEquals(NOTICE, i.getStringExtra("url"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)); // the banner turns (every 5 s) to the book ad and settles
		tap(pager);
		i = waitForStart();
		assertEquals(BookDetailActivity.class.getName(), i.getComponent().getClassName());
		// Banner order traced by the three taps: the notice page, then book 101 with its type name
		// as title, then video 501.
		assertEquals(101, ((BookMode) i.getSerializableExtra("bookMode")).getBookid());
		assertEquals("执业医师", i.getStringExtra("title"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		tap(pager);
		i = waitForStart();
		assertEquals(VedioDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(501, ((VedioMode) i.getSerializableExtra("vedioMode")).getVedio_id());
	}

	@Test
	public void shelfBannerAndToolsAreBuiltOnceWithANewViewAndTheBannerStopsWithIt() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idleUntil(() -> texts(page(c.get(), FragmentBookShelf.class)).contains("执业药师"));
		FragmentManager fm = page(c.get(), FragmentBookShelf.class).getChildFragmentManager();
		Fragment ad = null, tools = null;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof FragmentAdView) ad = f;
			if (f instanceof FragmentToolsSub) tools = f;
		}
		// The ad fragment's private handler is read by reflection; a pending message 0 is taken as
		// the banner's next turn.
		Handler banner = ReflectionHelpers.getField(ad, "handler");
		// Detaching destroys the two fragments' views but keeps the instances, and commitNow runs
		// at once so the checks below see the new state.
		fm.beginTransaction().detach(ad).detach(tools).commitNow();
		// With the view gone, no turn may stay queued.
		assertFalse(banner.hasMessages(0));
		fm.beginTransaction().attach(ad).attach(tools).commitNow();
		// Three pages and three cells after re-attaching, not six, show the lists are filled once
		// per new view rather than appended to.
		assertEquals(3, ((ViewPager) ad.getView().findViewById(R.id.tab_viewpager)).getAdapter().getCount());
		assertEquals(3, ((GridView) tools.getView().findViewById(R.id.sub_gridview)).getAdapter().getCount());
		assertTrue(banner.hasMessages(0));
		c.destroy();
		// Destroying the activity must also leave no turn queued on the handler.
		assertFalse(banner.hasMessages(0));
	}

	@Test
	public void webViewShowsHtmlOrLoadsUrl() {
		Intent in = new Intent(app, ActivityWebView.class).putExtra("html", "<html><title>阿司匹林</title><body>用法</body></html>");
		ActivityWebView w = Robolectric.buildActivity(ActivityWebView.class, in).setup().get();
		WebView wv = find(w, v -> v instanceof WebView);
		// The html extra is passed unchanged to loadDataWithBaseURL, and its title element
		// supplies the title bar text.
		assertEquals(in.getStringExtra("html"), shadowOf(wv).getLastLoadDataWithBaseURL().data);
		assertEquals("阿司匹林", text(w, R.id.title_bar_title));
		in = new Intent(app, ActivityWebView.class).putExtra("url", NOTICE);
		w = Robolectric.buildActivity(ActivityWebView.class, in).setup().get();
		// With a url extra instead, the page loads that address.
		assertEquals(NOTICE, shadowOf((WebView) find(w, v -> v instanceof WebView)).getLastLoadedUrl());
	}

	@Test
	public void menuButtonOpensLeftMenu() {
		MainActivity a = start();
		a.findViewById(R.id.leftmenuname).performClick();
		assertTrue(a.getmHelper().getSlidingMenu().isMenuShowing());
		// No user is logged in, so the menu's name field shows the login label.
		assertEquals("登录", text(a, R.id.nickname));
		for (int id : new int[] { R.id.login_layout, R.id.clearcache_layout, R.id.about_layout, R.id.feedback_layout })
			assertTrue(a.findViewById(id).isShown());
	}

	@Test
	public void newerServerVersionPromptsUpdate() {
		// Makes the server report cur_version 2, newer than versionCode 1, so the prompt must
		// appear.
		System.setProperty("eduserver.cur_version", "2");
		try {
			MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
			idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(((TextView) d.findViewById(android.R.id.message)).getText().toString().startsWith("你app当前版本为:1,最新版本是:2需要升级！"));
			assertEquals("升级", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// The upgrade button starts an ACTION_VIEW intent for the download address.
			d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Intent i = waitForStart();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals("http://www.app-server.example:8080/myapp/data/assets/notice.html", i.getDataString());
		} finally {
			// Cleared even when an assertion fails, so later tests in the same JVM see version 1
			// again.
			System.clearProperty("eduserver.cur_version");
		}
	}

	@Test
	public void pageSetBeforeTheTabPagersFirstLayoutIsShown() {
		// Only create and start run, so the tab fragment exists but its pager has not had its
		// first layout.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
		TabFragment tab = (TabFragment) c.get().getSupportFragmentManager().findFragmentByTag("maintab");
		tab.setCurrentPage(2);
		// Resuming and showing the activity triggers that layout; page 2 must survive it.
		c.resume().visible();
		assertEquals(2, ((android.support.v4.view.ViewPager) tab.getView().findViewById(R.id.tab_viewpager)).getCurrentItem());
	}

	@Test
	public void recycledShelfCellWithoutCoverShowsThePlaceholder() {
		BookMode cover = new BookMode(), none = new BookMode();
		cover.setBook_img_url(IMG + "b101.png");
		// The coverless second book is the case under test: reusing the first book's cell for it
		// must show bookselfbg, not the b101 cover.
		recycledCellShowsPlaceholder(new BookSelfSubAdapter(app, List.of(cover, none)), IMG + "b101.png", R.id.image_bookshelf, R.drawable.bookselfbg);
	}
}
