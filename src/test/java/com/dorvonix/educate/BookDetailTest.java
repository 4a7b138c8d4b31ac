/*
 * Drives the book detail screen through the shelf. BookFlow helpers open a book from MainActivity
 * and buy it by toggling the paid flag around a pay tap, and the tests check what the unbought and
 * bought detail fragments show. Tests that need a user log in with the server's SMS code first.
 * Some then seed answers and collections through the app's own managers, so the progress, catalog,
 * rank and collect views have data. Question screens are launched from intents taken off the
 * started-activity queue, and each question controller is destroyed before the saved progress is
 * checked.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dalridor.network.manager.GetCollectIdsManager;
import com.dalridor.network.manager.SendTestResultManager;
import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.adapter.BookRankAdapter;
import com.dorvonix.educate.fragment.bookdetail.FragmentBookDetail;
import com.dorvonix.educate.fragment.bookdetail.FragmentBookDetailPay;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.RankMode;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.v2.R;
import com.dorvonix.server.EduServer;
import com.dorvonix.widget.TabFragmentNonViewPager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A book tapped on the shelf, bought or not. */
public class BookDetailTest extends BookFlow {

	@Test
	public void unboughtBookShowsItsDetailAndRecommendations() {
		// No one is logged in yet, so the "bookdetail" tag holds the unbought fragment.
		BookDetailActivity a = openBook(101);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("bookdetail") instanceof FragmentBookDetail);
		assertEquals("执业医师", text(a, R.id.title_bar_title));
		assertEquals("内科学题库", text(a, R.id.text_bookname));
		assertEquals("12.00 ￥", text(a, R.id.text_payinfo));
		assertEquals("内科学历年真题与章节练习", text(a, R.id.bookinfo));
		assertEquals("大小:2.00MB", text(a, R.id.text_size));
		assertEquals("题目数量:9", text(a, R.id.text_qcount));
		// the recommendations are the shelf's other books; a tap opens that book's detail
		idleUntil(() -> tapBook(a.getWindow().getDecorView(), 103));
		// Book 101 is the one on screen and has no entry among the recommendations, so this tap
		// finds nothing and starts no activity.
		assertFalse(tapBook(a.getWindow().getDecorView(), 101));
		// started() skips queued intents of other classes and takes the one from the 103 tap; its
		// "bookMode" extra carries the tapped book.
		assertEquals(103, ((BookMode) started(BookDetailActivity.class).getSerializableExtra("bookMode")).getBookid());
		// Clears the finishing flag so the check below reflects only the back button's tap.
		shadowOf(a).resetIsFinishing();
		a.findViewById(R.id.leftmenuname).performClick();
		assertTrue(a.isFinishing());
	}
	@Test
	public void buyingNeedsALoginAndCreditsTheBookOnlyWhenPaid() throws Exception {
		// Without a login the pay tap only toasts and asks for the login screen, which started()
		// then confirms.
		click(openBook(101), R.id.but_pay);
		assertTrue(toastShown("请先登录"));
		started(LoginActivity.class);
		login(PHONE);
		BookDetailActivity a = openBook(101);
		click(a, R.id.but_pay); // the billing stand-in answers unpaid
		// Waits and drains the looper so any reply to the unpaid attempt has arrived; the shelf
		// must still lack "101".
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(user().bookshelf.get("101"));
		setPaid(true);
		shadowOf(a).resetIsFinishing();
		click(a, R.id.but_pay);
		idleUntil(() -> user().bookshelf.containsKey("101"));
		// The server logs the price in fen: the 12.00 ￥ shown for this book is 1200 fen.
		assertTrue(EduServer.log().toString().contains("book=101 fen=1200"));
		// The screen does not close right after the book is credited; it is finishing only after
		// the looper has been advanced one second.
		assertFalse(a.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(a.isFinishing());
		// A fresh login reloads the user from the server, so this checks that the purchase was
		// recorded there, not just in memory.
		login(PHONE);
		assertNotNull(user().bookshelf.get("101"));
	}

	/** Answers 1, 2, 7 right and 3 wrong on book 101, and collects question 2. */
	static void answerAndCollect() {
		// userParams adds the logged-in user's id and mobile. With 1, 2 and 7 right and 3 wrong, 4
		// of the book's 9 questions are answered, 3 of them correctly (75%).
		net(h -> new SendTestResultManager(h, userParams("bookid", "101", "booktypeid", "1", "rights", "1,2,7", "errors", "3"), false));
		net(h -> new GetCollectIdsManager("DelOrAddCollect", h, userParams("bookid", "101", "booktype", "1", "questid", "2", "actype", "add"), false));
	}

	static View catalogRow(BookDetailActivity a, int i) {
		idleUntil(() -> a.getWindow().getDecorView().findViewById(R.id.text_catalog) != null); // TitleActivity.findViewById throws on a missing id
		// The catalog text's grandparent is the list of chapter rows, so child i is row i.
		return ((ViewGroup) a.findViewById(R.id.text_catalog).getParent().getParent()).getChildAt(i);
	}

	@Test
	public void boughtBookShowsProgressCatalogAndCollects() throws Exception {
		login(PHONE);
		answerAndCollect();
		// buy() reopens the detail after the purchase, so the paid fragment is the one shown.
		BookDetailActivity a = buy(101);
		assertTrue(a.getSupportFragmentManager().findFragmentByTag("bookdetail") instanceof FragmentBookDetailPay);
		assertEquals("总题目数:9", text(a, R.id.text_qcount));
		assertTrue(text(a, R.id.text_updatetime).startsWith("最后更新时间:2015-04-2"));
		View row = catalogRow(a, 1);
		assertEquals("循环系统疾病[3道题]", text(row, R.id.text_catalog));
		// 33.33% is one of the chapter's three questions counted as done.
		assertEquals("完成度:33.33%", text(row, R.id.text_finish_percent));
		// The bar's fraction is answered over total: 4 answered of 9 gives 0.444…, within 1e-4.
		assertEquals(4 / 9f, (Float) ReflectionHelpers.getField(a.findViewById(R.id.percent_view), "fpercent"), 1e-4);
		idleUntil(() -> "2".equals(QuestActivity.collectMap.get("2")));
	}

	@Test
	public void rankTabListsTheUsersByAccuracy() throws Exception {
		// This other user answers only question 1, correctly: 1 of 1 gives 100%, ahead of the main
		// user's 3 of 4 (75%).
		login("13900139000");
		net(h -> new SendTestResultManager(h, userParams("bookid", "101", "booktypeid", "1", "rights", "1", "errors", ""), false));
		login(PHONE);
		answerAndCollect();
		BookDetailActivity a = buy(101);
		// told records the index that the tab listener reports, starting from -1 so that any call
		// shows.
		int[] told = { -1 };
		for (Fragment f : a.getSupportFragmentManager().findFragmentByTag("bookdetail").getChildFragmentManager().getFragments())
			if (f instanceof TabFragmentNonViewPager)
				((TabFragmentNonViewPager) f).setOnTabSelectListener(i -> told[0] = i);
		View rank = a.findViewById(1); // the second tab's radio button
		rank.performClick();
		assertEquals(1, told[0]);
		idleUntil(() -> a.getWindow().getDecorView().findViewById(R.id.text_rankidx) != null);
		// The grandparent of the index text is the rank list; one row per user gives two rows.
		ViewGroup rows = (ViewGroup) a.findViewById(R.id.text_rankidx).getParent().getParent();
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(2, rows.getChildCount());
		assertEquals("用户9000", text(rows.getChildAt(0), R.id.text_nickname));
		assertEquals("正确率:100.00%", text(rows.getChildAt(0), R.id.text_rankvalue));
		assertEquals("2", text(rows.getChildAt(1), R.id.text_rankidx));
		assertEquals("正确率:75.00%", text(rows.getChildAt(1), R.id.text_rankvalue));
	}

	@Test
	public void recycledRankRowWithoutAHeadShowsTheDefaultHead() {
		// One row with a head picture and one without; binding the second into the first's
		// recycled cell must not keep the picture.
		RankMode head = new RankMode(), none = new RankMode();
		head.setUser_headurl(IMG + "head.png");
		recycledCellShowsPlaceholder(new BookRankAdapter(app, List.of(head, none)), IMG + "head.png", R.id.iv_user_head, R.drawable.default_head);
	}

	@Test
	public void chapterRowOpensItsQuestionsAndOffersTheSavedProgress() throws Exception {
		login(PHONE);
		BookDetailActivity a = buy(101);
		// Row 1 is the three-question chapter; the intent carries no "isChapter" extra.
		catalogRow(a, 1).performClick();
		Intent it = started(QuestActivity.class);
		assertFalse(it.hasExtra("isChapter"));
		assertEquals(3, ((QuestContainerMode) it.getSerializableExtra("questions")).getList().size());
		ActivityController<QuestActivity> c = Robolectric.buildActivity(QuestActivity.class, it).setup();
		QuestActivity q = c.get();
		choose(q, 0, 0);
		click(q, R.id.btn_next);
		choose(q, 1, 0); // q8: its explanation carries a picture
		assertEquals(View.VISIBLE, page(q, 1).findViewById(R.id.img_qinfo).getVisibility());
		// After the session is destroyed, tapping the same row opens a pop-up that offers to
		// continue.
		c.destroy();
		catalogRow(a, 1).performClick();
		idleUntil(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
		popupRow("继续");
		it = started(QuestActivity.class);
		// Continuing resumes at idx 1, the second question reached before, with both earlier
		// answers back in chooseMap.
		assertEquals(1, it.getIntExtra("idx", 0));
		assertEquals(2, QuestActivity.chooseMap.size());
	}

	@Test
	public void specialSetsOpenAsPapersAndTheCollectedOneKeepsChapterProgress() throws Exception {
		login(PHONE);
		// Collects question 7 so the collected set has a question to open.
		net(h -> new GetCollectIdsManager("DelOrAddCollect", h, userParams("bookid", "101", "booktype", "1", "questid", "7", "actype", "add"), false));
		BookDetailActivity a = buy(101);
		// With no wrong answers recorded, the wrong-answers button only toasts.
		click(a, R.id.bt_myerror);
		idleUntil(() -> toastShown("无该项数据"));
		click(a, R.id.bt_random);
		Intent it = started(QuestActivity.class);
		assertFalse(it.getBooleanExtra("isChapter", true));
		// The random set holds all nine of the book's questions and is not a chapter.
		assertEquals(9, ((QuestContainerMode) it.getSerializableExtra("questions")).getList().size());
		click(a, R.id.bt_collect);
		it = started(QuestActivity.class);
		assertFalse(it.getBooleanExtra("isChapter", true));
		ActivityController<QuestActivity> c = Robolectric.buildActivity(QuestActivity.class, it).setup();
		choose(c.get(), 0, 0);
		c.destroy();
		// An answer given in the collected set leaves the saved history of chapter 1012 of book
		// 101 empty.
		assertEquals(0, FileUtils.getTestHistory(app, 101, 1, 1012).getMap().size());
	}
}
