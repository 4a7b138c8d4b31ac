package com.dorvonix.educate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalridor.network.manager.EtCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.RegistOrLoginManager;
import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.server.EduServer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the book and question tests: log in, tap a book on the shelf, buy it. */
public abstract class BookFlow extends AppTestBase {
	static final String PHONE = "13800138000";
	static long lastCode;

	@Before
	public void clearQuestMaps() {
		QuestActivity.collectMap.clear();
		QuestActivity.chooseMap.clear();
		QuestActivity.rightMap.clear();
		QuestActivity.errorMap.clear();
	}

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	static UserMode user() {
		return MyApplication.curApp().getUser_2();
	}

	static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, String> userParams(String... kv) {
		Map<String, String> m = params(kv);
		m.put("id", "" + user().getUserid());
		m.put("mobile", user().getPhone());
		return m;
	}

	/** Runs one of the app's managers against the server; returns what it hands its handler. */
	static Object net(Function<Handler, HttpBaseManager> make) {
		final Object[] got = new Object[1];
		make.apply(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message m) {
				got[0] = m.obj == null ? "" : m.obj;
			}
		}).get();
		idleUntil(() -> got[0] != null);
		return got[0];
	}

	/** Logs in as the phone's owner would: getCode, the code from the server's SMS log, checkCode. */
	static void login(String mobile) throws InterruptedException {
		// the server answers a repeated getCode within 1 s with its first reply
		Thread.sleep(Math.max(0, lastCode + 1100 - System.currentTimeMillis()));
		net(h -> new EtCodeManager(h, params("mobile", mobile), false));
		lastCode = System.currentTimeMillis();
		Matcher m = Pattern.compile("sms to=" + mobile + " code=(\\d+)").matcher(EduServer.lastLogLine());
		assertTrue(m.find());
		net(h -> new RegistOrLoginManager(h, params("mobile", mobile, "code", m.group(1)), false));
		assertEquals(mobile, user().getPhone());
	}

	/** Taps the book in the first grid under v that lists it; false when none does. */
	static boolean tapBook(View v, int bookid) {
		if (v instanceof AdapterView) {
			AdapterView<?> g = (AdapterView<?>) v;
			for (int i = 0; i < g.getCount(); i++)
				if (g.getItemAtPosition(i) instanceof BookMode && ((BookMode) g.getItemAtPosition(i)).getBookid() == bookid) {
					g.performItemClick(null, i, 0);
					return true;
				}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (tapBook(((ViewGroup) v).getChildAt(i), bookid))
					return true;
		}
		return false;
	}

	/** The next started activity of that class (others started before it are skipped). */
	static Intent started(Class<?> c) {
		final Intent[] it = new Intent[1];
		idleUntil(() -> {
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName()))
				it[0] = i;
			return it[0] != null;
		});
		return it[0];
	}

	static <T extends Activity> T start(Class<T> c) {
		T a = Robolectric.buildActivity(c, started(c)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/** Starts the app, taps the book on the shelf and opens the detail screen the tap asks for. */
	static BookDetailActivity openBook(int bookid) {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idleUntil(() -> tapBook(m.getM_view(), bookid));
		return start(BookDetailActivity.class);
	}

	/** Buys the book on its detail screen with Alipay answering paid; returns the detail reopened. */
	static BookDetailActivity buy(int bookid) {
		PayTask.setPaid(true);
		click(openBook(bookid), R.id.but_pay);
		idleUntil(() -> user().bookshelf.containsKey("" + bookid));
		PayTask.setPaid(false);
		return openBook(bookid);
	}

	/** The try questions of book 101 (q1-q5), opened from its detail screen. */
	static QuestActivity tryQuestions() {
		click(openBook(101), R.id.but_try);
		return start(QuestActivity.class);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a row of the pop-up menu shown last. */
	static void menu(String name) {
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < rows.getChildCount(); i++)
			if (rows.getChildAt(i) instanceof TextView && name.equals(((TextView) rows.getChildAt(i)).getText().toString()))
				rows.getChildAt(i).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pager page showing question i of the activity's set. */
	static View page(QuestActivity q, int i) {
		ViewPager vp = (ViewPager) q.findViewById(R.id.viewpager);
		String title = ((QuestContainerMode) q.getIntent().getSerializableExtra("questions")).getList().get(i).getQ_title();
		shadowOf(Looper.getMainLooper()).idle();
		for (int c = 0; c < vp.getChildCount(); c++)
			if (title.equals(text(vp.getChildAt(c), R.id.text_qtitle)))
				return vp.getChildAt(c);
		throw new AssertionError("no page for question " + i);
	}

	static void choose(QuestActivity q, int i, int option) {
		((ViewGroup) page(q, i).findViewById(R.id.linear_listview)).getChildAt(option).performClick();
	}
}
