/*
 * Exercises the question screen and its comment screen, both reached through the tryQuestions
 * helper for book 101. Tests run with and without a login to check which buttons need one, answer
 * with choose, move with next, previous and jump, and read the title bar's counter. Answers are
 * read back from QuestActivity's static errorMap and rightMap right after choose. Further tests
 * cover a login from another device, comment paging and the pager adapter.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.activity.QuestBBSActivity;
import com.dorvonix.educate.adapter.QuestFragmentAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.QuestBBSMode;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.v2.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The question screen, opened from book 101's try button. */
public class QuestTest extends BookFlow {

	@Test
	public void tryOpensFiveQuestionsWithoutALoginButItsButtonsNeedOne() {
		QuestActivity q = tryQuestions();
		// The default here is true, so false proves the try path sets the extra itself.
		assertFalse(q.getIntent().getBooleanExtra("isChapter", true));
		assertTrue(toastShown("请先登录"));
		assertEquals("开始做题1/5", text(q, R.id.title_bar_title));
		click(q, R.id.btn_next);
		assertTrue(toastShown("你还没有登录，登录后才能进行该操作"));
		// The next button was refused, so the pager stays on the first question.
		assertEquals(0, ((ViewPager) q.findViewById(R.id.viewpager)).getCurrentItem());
		menu(q, "评论");
		QuestBBSActivity b = start(QuestBBSActivity.class);
		idleUntil(() -> toastShown("还没有评论"));
		((EditText) b.findViewById(R.id.et_comment)).setText("没有登录的评论");
		click(b, R.id.btn_send);
		// The latest toast is the login message, so sending is refused before any request.
		assertEquals("你还没有登录，登录后才能进行该操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentFieldKeepsAPunctuatedPhraseAndAPasteOverASelection() {
		menu(tryQuestions(), "评论");
		commentFieldKeeps((EditText) start(QuestBBSActivity.class).findViewById(R.id.et_comment), "这题不难, 选A!", "记住了");
	}

	@Test
	public void pagesShowOptionsAnswerAndExplanationAndJump() throws Exception {
		login(PHONE);
		QuestActivity q = tryQuestions();
		View p = page(q, 0);
		// Each of the four options is a child row of the list layout.
		assertEquals(4, ((ViewGroup) p.findViewById(R.id.linear_listview)).getChildCount());
		assertEquals(View.GONE, p.findViewById(R.id.text_qinfo).getVisibility());
		choose(q, 0, 1); // wrong: the answer is A
		assertEquals(View.VISIBLE, p.findViewById(R.id.text_qinfo).getVisibility());
		// The wrong choice recorded exactly one entry.
		assertEquals(1, QuestActivity.errorMap.size());
		click(q, R.id.btn_next);
		assertEquals("开始做题2/5", text(q, R.id.title_bar_title));
		click(q, R.id.btn_pre);
		assertEquals("开始做题1/5", text(q, R.id.title_bar_title));
		menu(q, "跳转到某题");
		assertEquals(View.VISIBLE, q.findViewById(R.id.layout_jump).getVisibility());
		EditText num = (EditText) q.findViewById(R.id.et_qnum);
		click(q, R.id.btn_jump); // an empty number is ignored
		// 9 is outside 1 to 5, so a toast appears and the counter stays at 1/5.
		num.setText("9");
		click(q, R.id.btn_jump);
		assertTrue(toastShown("输入题号范围不对"));
		assertEquals("开始做题1/5", text(q, R.id.title_bar_title));
		num.setText("3");
		click(q, R.id.btn_jump);
		assertEquals("开始做题3/5", text(q, R.id.title_bar_title));
		// A valid jump also hides the jump panel.
		assertEquals(View.GONE, q.findViewById(R.id.layout_jump).getVisibility());
		// Question 3 carries a picture.
		assertEquals(View.VISIBLE, page(q, 2).findViewById(R.id.image_picture).getVisibility());
		choose(q, 2, 1); // q3's answer is B
		assertEquals(1, QuestActivity.rightMap.size());
	}

	@Test
	public void submitNeedsFiveAnswersThenShowsAndSendsTheResult() throws Exception {
		login(PHONE);
		QuestActivity q = tryQuestions();
		for (int i = 0; i < 5; i++) {
			// Before the fifth answer, submit is refused with a toast.
			if (i == 4) {
				click(q, R.id.btn_submit);
				assertTrue(toastShown("只是做5道题才能提交"));
			}
			choose(q, i, 0); // all A: only q3 is wrong
			click(q, R.id.btn_next);
		}
		click(q, R.id.btn_submit);
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// Worked: five answered, one wrong, four right, so 4 / 5 gives 80.00%.
		assertTrue(shown, shown.contains("总共做题5道,做错1道,做对4道,正确率80.00%"));
		idleUntil(() -> toastShown("交卷成功"));
	}

	@Test
	public void collectButtonAddsAndRemovesTheQuestion() throws Exception {
		login(PHONE);
		QuestActivity q = tryQuestions();
		assertEquals("收藏", text(q, R.id.btn_collect));
		click(q, R.id.btn_collect);
		// The label flips at once, before the server's toast arrives.
		assertEquals("取消收藏", text(q, R.id.btn_collect));
		idleUntil(() -> toastShown("收藏成功"));
		click(q, R.id.btn_collect);
		assertEquals("收藏", text(q, R.id.btn_collect));
		idleUntil(() -> toastShown("已取消收藏"));
	}

	@Test
	public void aLoginOnAnotherDeviceEndsThisOne() throws Exception {
		login(PHONE);
		String mine = MyApplication.curApp().getUUID();
		// A second login under another device id makes the server's latest login differ from this
		// device.
		MyApplication.curApp().setUUID("another-phone");
		login(PHONE);
		// Restoring this device's id means the next request comes from the device that was
		// replaced.
		MyApplication.curApp().setUUID(mine);
		tryQuestions();
		assertTrue(toastShown("你的账号已在其他设备登录,请重新登录"));
		// The local user is cleared and the main activity opened.
		assertTrue(user().getUserid() <= 0);
		started(MainActivity.class);
	}

	@Test
	public void commentsArePagedAndSentWithALogin() throws Exception {
		login(PHONE);
		QuestActivity q = tryQuestions();
		menu(q, "评论");
		Intent it = started(QuestBBSActivity.class);
		// Built from the started intent so the screen keeps the question's extras.
		QuestBBSActivity b = Robolectric.buildActivity(QuestBBSActivity.class, it).setup().get();
		idleUntil(() -> toastShown("还没有评论"));
		EditText et = (EditText) b.findViewById(R.id.et_comment);
		for (int i = 1; i <= 11; i++) {
			// The count is taken first so the wait ends only on this send's toast.
			int n = ShadowToast.shownToastCount();
			et.setText("第" + i + "条评论内容");
			click(b, R.id.btn_send);
			idleUntil(() -> ShadowToast.shownToastCount() > n);
			assertTrue(toastShown("评论成功"));
		}
		// A two-character comment is refused locally by the length rule.
		et.setText("太短");
		click(b, R.id.btn_send);
		assertTrue(toastShown("评论内容需要大于5个字"));
		// A fresh screen loads the stored comments from the first page again.
		b = Robolectric.buildActivity(QuestBBSActivity.class, it).setup().get();
		ListView lv = ((PullToRefreshListView) b.findViewById(R.id.pull_refresh_listview)).getRefreshableView();
		idleUntil(() -> lv.getCount() == 11); // the header and the newest 10
		// text_content is found in the first row, the newest comment.
		assertEquals("第11条评论内容", text(b, R.id.text_content));
		pullUp((PullToRefreshListView) b.findViewById(R.id.pull_refresh_listview));
		idleUntil(() -> lv.getCount() == 12);
		// Eleven comments at ten per page leave one for the second page, the oldest, at position
		// 11 after the header.
		assertEquals("第1条评论内容", ((QuestBBSMode) lv.getItemAtPosition(11)).getContent());
	}

	@Test
	public void pagerAdapterBuildsANewPageForAChangedQuestion() {
		List<QuestMode> l = new ArrayList<QuestMode>(List.of(new QuestMode()));
		// A null manager is passed because getItem is called directly, without attaching pages.
		QuestFragmentAdapter ad = new QuestFragmentAdapter(null, l);
		assertSame(l.get(0), ad.getItem(0).getArguments().getSerializable("QUESTMODE"));
		l.set(0, new QuestMode());
		// getItem reads the list on each call, so a replaced element is what the new page's
		// arguments carry.
		assertSame(l.get(0), ad.getItem(0).getArguments().getSerializable("QUESTMODE"));
	}
}
