/*
 * Drives the video screens end to end under Robolectric. Each test builds MainActivity, taps a
 * shelf item or its more link, and builds each next activity from the intent the previous one
 * started: detail, player, download list or recharge. Server-side effects are checked by waiting
 * with idleUntil, by logging in again to reload the user, or by reading the server's log. The
 * download tests read DownloadManager's shared downloaded map. The recharge test turns paid
 * payment on and always turns it back off in a finally block.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.MoreVedioActivity;
import com.dorvonix.educate.activity.VedioDetailActivity;
import com.dorvonix.educate.activity.VedioDownLoadListActivity;
import com.dorvonix.educate.activity.VedioPayActivity;
import com.dorvonix.educate.activity.YKPlayerActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioBBSMode;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.server.EduServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.youku.player.VideoQuality;
import com.youku.service.download.DownloadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** From a video tapped on the video tab to playing, downloading, comments and recharge. */
public class VideoJobsTest extends AppTestBase {
	/** The video tab's grid of one shelf, found by its title, once loaded. */
	View shelf(MainActivity a, String name) {
		// Shelves arrive asynchronously, so this waits until the title text exists. The title's
		// grandparent is taken as the shelf. Changing the layout's nesting breaks this and the
		// same getParent().getParent() walk in the more test.
		idleUntil(() -> find(a.getM_view(), name) != null);
		return (View) find(a.getM_view(), name).getParent().getParent();
	}

	/**
	 * Robolectric removes the intent from its queue, so a second call after a single start returns
	 * null.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/** Taps a video on the video tab and opens its detail. */
	VedioDetailActivity openDetail(String shelfName, int pos) {
		// A fresh MainActivity on each call reloads the shelves, so reopening a detail later shows
		// current server data such as new comments or a local copy.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AdapterView<?> grid = shelf(main, shelfName).findViewById(R.id.sub_gridview);
		grid.performItemClick(null, pos, 0);
		Intent i = next(main);
		// Checked before building, so a wrong target fails here and not inside setup.
		assertEquals(VedioDetailActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(VedioDetailActivity.class, i).setup().get();
	}

	@Test
	public void moreShowsWholeShelfAndOpensDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shelf(main, "名师精讲").findViewById(R.id.text_more).performClick();
		Intent i = next(main);
		assertEquals(MoreVedioActivity.class.getName(), i.getComponent().getClassName());
		MoreVedioActivity more = Robolectric.buildActivity(MoreVedioActivity.class, i).setup().get();
		assertNotNull(find(more.getWindow().getDecorView(), "名师精讲"));
		// The grandparent of a title is the more screen's grid. Three items means the whole shelf
		// is listed, not a preview.
		AdapterView<?> grid = (AdapterView<?>) find(more.getWindow().getDecorView(), "药理学串讲").getParent().getParent();
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 0);
		Intent d = next(more);
		assertEquals(VedioDetailActivity.class.getName(), d.getComponent().getClassName());
		// The detail receives the whole video as the serializable extra vedioMode.
		assertEquals(503, ((VedioMode) d.getSerializableExtra("vedioMode")).getVedio_id());
	}

	@Test
	public void detailShowsHeadAndMenuCollectsOnServer() {
		login("13800000001");
		VedioDetailActivity d = openDetail("名师精讲", 0);
		assertEquals("内科学精讲（一）", text(d, R.id.text_vedioname));
		// For this user, the head shows a balance of 50, a play price of 2 and a download price of
		// 20, which is ten times the play price.
		assertEquals("你的播币:50", text(d, R.id.text_payinfo));
		assertEquals("播放(2播币)", text(d, R.id.but_payorplay));
		assertEquals("下载(20播币)", text(d, R.id.isdownload));
		// The duration is shown as minutes and seconds, here 30 and 0.
		assertEquals("30分0秒", text(d, R.id.text_time));
		assertEquals("播放次数:320", text(d, R.id.text_playcount));
		UserMode u = MyApplication.curApp().getUserMode();
		menu(d, "收藏");
		// Collecting updates the in-memory user u, which this waits for. Logging in again then
		// reloads the user, so the assertion checks what the server stored.
		idleUntil(() -> u.vedio.containsKey("501"));
		login("13800000001");
		assertTrue(MyApplication.curApp().getUserMode().vedio.containsKey("501"));
		// After collecting, the same menu item is labelled as cancelling the collection.
		menu(d, "取消收藏");
		idleUntil(() -> !u.vedio.containsKey("501"));
		login("13800000001");
		assertFalse(MyApplication.curApp().getUserMode().vedio.containsKey("501"));
	}

	@Test
	public void commentsNeedFiveCharsAndPageByTen() {
		login("13800000003");
		VedioDetailActivity d = openDetail("名师精讲", 1);
		// The second video starts with no comments. Sends wait for its empty-list toast so the
		// list has arrived first.
		idleUntil(() -> toastShown("还没有评论")); // the comment list arrives from the server
		EditText et = (EditText) d.findViewById(R.id.et_comment);
		et.setText("太短");
		d.findViewById(R.id.btn_send).performClick();
		// Two characters are under the limit, so only a rejection toast shows.
		assertTrue(toastShown("评论内容需要大于5个字"));
		// The toast count is taken before each click. Waiting for it to grow makes the success
		// check read this send's toast, not the previous one.
		for (int n = 1; n <= 11; n++) {
			int shown = ShadowToast.shownToastCount();
			// Each text, e.g. 第1条评论内容 at 7 characters, passes the length check.
			et.setText("第" + n + "条评论内容");
			d.findViewById(R.id.btn_send).performClick();
			idleUntil(() -> ShadowToast.shownToastCount() > shown);
			assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		}
		VedioDetailActivity d2 = openDetail("名师精讲", 1);
		idleUntil(() -> find(d2.getWindow().getDecorView(), "第11条评论内容") != null);
		PullToRefreshListView pull = (PullToRefreshListView) d2.findViewById(R.id.pull_refresh_listview);
		ListView lv = pull.getRefreshableView();
		// The count the test expects for the first load is 11, one less than after the next page.
		assertEquals(11, lv.getCount());
		pullUp(pull);
		// Pulling up loads the next page, which adds exactly one row.
		idleUntil(() -> lv.getCount() == 12);
		// The first comment sent is the one that arrives on the second page, at the last position.
		assertEquals("第1条评论内容", ((VedioBBSMode) lv.getItemAtPosition(11)).getContent());
	}

	@Test
	public void commentFieldKeepsAPunctuatedPhraseAndAPasteOverASelection() {
		// No login: only the field's editing is checked.
		VedioDetailActivity d = openDetail("名师精讲", 1);
		commentFieldKeeps((EditText) d.findViewById(R.id.et_comment), "讲得很好, 谢谢老师!", "很清楚");
	}

	@Test
	public void playNeedsLoginThenServerAllowsAndPlayerPlaysId() {
		VedioDetailActivity d = openDetail("名师精讲", 0);
		d.findViewById(R.id.but_payorplay).performClick();
		// Without a login, a toast shows and LoginActivity starts, and the detail makes no play
		// request.
		assertTrue(toastShown("请先登录"));
		assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
		login("13800000002");
		VedioDetailActivity d2 = openDetail("名师精讲", 0);
		d2.findViewById(R.id.but_payorplay).performClick();
		// The server charges the play price before the player starts: 50 − 2 leaves 48.
		idleUntil(() -> text(d2, R.id.text_payinfo).equals("你的播币:48"));
		Intent i = next(d2);
		assertEquals("XMTAxMDAx", i.getStringExtra("vid"));
		YKPlayerActivity p = Robolectric.buildActivity(YKPlayerActivity.class, i).setup().get();
		assertEquals("XMTAxMDAx", p.getYoukuPlayer().getVid());
		// Not local: the video is streamed by its vid.
		assertFalse(p.getYoukuPlayer().isLocal());
		p.findViewById(R.id.chaoqing).performClick();
		// The chaoqing button selects VideoQuality.SUPER on the player.
		assertEquals(VideoQuality.SUPER, p.getYoukuPlayer().getQuality());
	}

	@Test
	public void downloadCostsTenTimesThenPlaysLocallyAndLackingBobiGoesToRecharge() {
		login("13800000004");
		VedioDetailActivity d = openDetail("临床技能", 0);
		assertEquals("下载(50播币)", text(d, R.id.isdownload));
		d.findViewById(R.id.isdownload).performClick();
		// Downloading costs 50, and the balance reaching exactly 0 shows the user had 50.
		idleUntil(() -> text(d, R.id.text_payinfo).equals("你的播币:0"));
		// The downloaded map is keyed by vid and keeps the title.
		assertEquals("心肺复苏操作", DownloadManager.getInstance().getDownloadedData().get("XMTAxMDA0").title);
		// the downloaded copy plays with 0 bobi, so the server is not asked
		VedioDetailActivity d2 = openDetail("临床技能", 0);
		assertEquals("播放(0播币)", text(d2, R.id.but_payorplay));
		// Once a local copy exists, the play price reads 0 and the download button is gone.
		assertEquals(View.GONE, d2.findViewById(R.id.isdownload).getVisibility());
		d2.findViewById(R.id.but_payorplay).performClick();
		// Nothing is awaited before next, because this start happens at once.
		YKPlayerActivity p = Robolectric.buildActivity(YKPlayerActivity.class, next(d2)).setup().get();
		assertEquals("XMTAxMDA0", p.getYoukuPlayer().getVid());
		assertTrue(p.getYoukuPlayer().isLocal());
		// price above the bobi left: recharge, server not asked; a download the server refuses: recharge
		VedioDetailActivity d3 = openDetail("临床技能", 1);
		d3.findViewById(R.id.but_payorplay).performClick();
		// At 0 bobi, any positive price exceeds the balance, so the recharge screen starts at once
		// and next finds it without waiting.
		assertEquals(VedioPayActivity.class.getName(), next(d3).getComponent().getClassName());
		d3.findViewById(R.id.isdownload).performClick();
		// The refused download goes through the server first, so its recharge start comes later
		// and is waited for.
		assertEquals(VedioPayActivity.class.getName(), waitForStart().getComponent().getClassName());
		assertFalse(DownloadManager.getInstance().getDownloadedData().containsKey("XMTAxMDA1"));
	}

	@Test
	public void downloadListPlaysLocalCopy() {
		login("13800000005");
		VedioDetailActivity d = openDetail("名师精讲", 2);
		d.findViewById(R.id.isdownload).performClick();
		// The third video's download is confirmed by its vid appearing in the downloaded map.
		idleUntil(() -> DownloadManager.getInstance().getDownloadedData().containsKey("XMTAxMDAz"));
		menu(d, "我的下载");
		Intent i = next(d);
		assertEquals(VedioDownLoadListActivity.class.getName(), i.getComponent().getClassName());
		VedioDownLoadListActivity list = Robolectric.buildActivity(VedioDownLoadListActivity.class, i).setup().get();
		((View) find(list.getWindow().getDecorView(), "药理学串讲").getParent()).performClick();
		i = next(list);
		// A start from the download list marks the player as local with isFromLocal.
		assertTrue(i.getBooleanExtra("isFromLocal", false));
		YKPlayerActivity p = Robolectric.buildActivity(YKPlayerActivity.class, i).setup().get();
		assertEquals("XMTAxMDAz", p.getYoukuPlayer().getVid());
		assertTrue(p.getYoukuPlayer().isLocal());
		p.findViewById(R.id.download).performClick();
		// Pressing download inside the local player leaves the stored entry and its title in
		// place.
		assertEquals("药理学串讲", DownloadManager.getInstance().getDownloadedData().get("XMTAxMDAz").title);
		// no id: the player stops without playing
		p = Robolectric.buildActivity(YKPlayerActivity.class, new Intent().putExtra("isFromLocal", true)).setup().get();
		// With isFromLocal but no vid, the activity finishes during setup and never creates a
		// player.
		assertTrue(p.isFinishing());
		assertNull(p.getYoukuPlayer());
	}

	@Test
	public void rechargeCreditsBobiOnlyWhenPaid() throws Exception {
		login("13800000006");
		VedioDetailActivity d = openDetail("名师精讲", 0);
		// The pay screen lists the price options from this config, so the test waits until all
		// three have loaded.
		idleUntil(() -> MyApplication.curApp().getVedioPayConfig().size() == 3);
		menu(d, "充值播币");
		VedioPayActivity pay = Robolectric.buildActivity(VedioPayActivity.class, next(d)).setup().get();
		View row = (View) find(pay.getWindow().getDecorView(), "130播币").getParent();
		// Each row holds both the bobi amount and its price in yuan.
		assertNotNull(find(row, "12.00元"));
		ListView lv = ((PullToRefreshListView) pay.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		// The first tap is made while unpaid: PayTask answers cancelled.
		lv.performItemClick(row, lv.getPositionForView(row), 0);
		// The sleep lets the payment thread answer, and idle then runs its result on the main
		// thread.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		try {
			setPaid(true);
			// Now PayTask posts the success notice to the order's notify_url, and the server logs
			// the credited bobi.
			lv.performItemClick(row, lv.getPositionForView(row), 0);
			idleUntil(() -> String.join("\n", EduServer.log()).contains("bobi=130"));
		} finally {
			// Paid is a static flag, so it is reset here even on failure.
			setPaid(false);
		}
		login("13800000006");
		// Had the unpaid tap also been credited, the balance would be 130 higher than this.
		assertEquals(180, MyApplication.curApp().getUserMode().getBobi());
	}
}
