package com.dorvonix.educate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dorvonix.educate.activity.BookDetailActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.v2.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the book and question tests: tap a book on the shelf, buy it. */
public abstract class BookFlow extends AppTestBase {
	@Before
	public void clearQuestMaps() {
		QuestActivity.collectMap.clear();
		QuestActivity.chooseMap.clear();
		QuestActivity.rightMap.clear();
		QuestActivity.errorMap.clear();
	}

	@After
	public void unpaid() {
		setPaid(false);
	}

	static Map<String, String> userParams(String... kv) {
		Map<String, String> m = params(kv);
		m.put("id", "" + user().getUserid());
		m.put("mobile", user().getPhone());
		return m;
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
		T a = start(started(c));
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
		setPaid(true);
		click(openBook(bookid), R.id.but_pay);
		idleUntil(() -> user().bookshelf.containsKey("" + bookid));
		setPaid(false);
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
