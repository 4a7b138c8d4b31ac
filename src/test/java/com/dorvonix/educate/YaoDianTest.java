/*
 * Tests the medicine dictionary opened from the home tools grid. The first test copies the
 * database behind a progress dialog, then browses catalogs down to a medicine's HTML page. The
 * second runs a title search, which is refused until the bookshelf has an entry and then matches
 * pinyin initials or full pinyin. Searches run off the main thread, so they are awaited by
 * watching the title spinner.
 */
package com.dorvonix.educate;

import static com.dorvonix.educate.ToolsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvonix.educate.activity.YaoDianActivity;
import com.dorvonix.educate.activity.YaoDianCatlogActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.v2.R;
import com.dorvonix.util.database.yddb.Yddb;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;

/** The medicine dictionary from the tools grid. */
public class YaoDianTest extends AppTestBase {
	/**
	 * The pattern needs the given marker, then an optional 【, then a Han character. (?s) lets .*
	 * cross line breaks in the HTML.
	 */
	static final String HAN = "(?s).*%s【?\\p{IsHan}.*"; // decoded text follows

	@Test
	public void firstUseCopiesTheDbAndCatalogsLeadToMedicinePages() {
		// The database is closed before the file is deleted, so the next open must copy it again.
		Yddb.getYDDB(app).closedb(); // a fresh install: no copied db yet
		new File("data/data/com.dorvonix.educate.v2/yaodian.db").delete();
		YaoDianActivity yd = start(tapTool(home(), "药典大全"));
		// One idle shows the progress dialog while the copy is still running.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("初始化药典中...", texts(yd.getSupportFragmentManager().findFragmentByTag("progressdialog").getView()));
		idleUntil(Yddb::existsDB);
		tap(yd.listview, 0);
		YaoDianCatlogActivity west = start(waitForStart());
		// rowsText joins the row texts with |.
		assertEquals("1.消化系统用药|2.解热镇痛抗炎药|3.抗微生物药", rowsText(west.listview));
		tap(west.listview, 2);
		YaoDianCatlogActivity anti = start(waitForStart());
		tap(anti.listview, 2);
		YaoDianCatlogActivity penicillins = start(waitForStart());
		assertEquals("1.阿莫西林", rowsText(penicillins.listview));
		tap(penicillins.listview, 0);
		String html = waitForStart().getStringExtra("html");
		assertTrue(html.contains("<title>阿莫西林</title>") && html.contains("【别名】<br/>羟氨苄青霉素<br/>"));
		assertTrue(html.matches(String.format(HAN, "【适应症】<br/>")));

		tap(yd.listview, 1);
		YaoDianCatlogActivity cpm = start(waitForStart());
		assertEquals(4, rows(cpm.listview));
		tap(cpm.listview, 3);
		// In this catalog, the fourth row needs a purchase: tapping it only shows a toast and
		// starts nothing.
		assertTrue(toastShown("你还没有购买过只能使用少量功能"));
		tap(cpm.listview, 0);
		YaoDianCatlogActivity cold = start(waitForStart());
		assertEquals("1.感冒清热颗粒", row(cold.listview, 0));
		tap(cold.listview, 0);
		html = waitForStart().getStringExtra("html");
		assertTrue(html.matches(String.format(HAN, "<title>感冒清热颗粒</title>")));
	}

	@Test
	public void titleSearchNeedsABookAndFindsInitialsAndPinyin() throws Exception {
		// a device lists at least the caller's own task; startSearch reads it
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		YaoDianActivity yd = start(tapTool(home(), "药典大全"));
		View icon = ((ViewGroup) find(yd, v -> v.getId() == R.id.title_bar_right)).getChildAt(0);
		EditText edit = find(yd, v -> v.getId() == R.id.titleEdit);
		ListView hits = find(yd, v -> v.getId() == R.id.list_searchhistory);
		icon.performClick();
		assertTrue(toastShown("你还没有购买过不能使用搜索"));
		// Hidden may mean GONE or INVISIBLE, so the test only rules out VISIBLE.
		assertNotEquals(View.VISIBLE, edit.getVisibility());
		// Any bookshelf entry unlocks search. The value here is a bare Object.
		MyApplication.curApp().getUserMode().bookshelf.put("101", new Object());
		icon.performClick();
		assertEquals(View.VISIBLE, edit.getVisibility());
		// amxl is the pinyin initials of 阿莫西林.
		search(edit, "amxl", hits);
		assertEquals("1.阿莫西林", texts(hits));
		search(edit, "", hits); // an empty search is ignored
		assertEquals("1.阿莫西林", texts(hits));
		// a new search empties the rows at once; its hits join the list on the main thread only
		edit.setText("fenbide");
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Thread.sleep(1000); // the query is done by now
		// Neither the list nor its adapter holds a row while the query is still pending.
		assertEquals(0, hits.getCount() + hits.getAdapter().getCount());
		idleUntilLoaded(edit);
		assertEquals("1.芬必得", texts(hits));
		tap(hits, 0);
		String html = waitForStart().getStringExtra("html");
		// The hit 芬必得 opens the 布洛芬 page, which lists 芬必得 as an alias.
		assertTrue(html.contains("<title>布洛芬</title>") && html.contains("芬必得<br/>"));
	}

	static void search(EditText edit, String text, ListView hits) {
		edit.setText(text);
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		idleUntilLoaded(edit);
	}

	/** Steps the clock until the title spinner of a search is gone: the query's thread has ended. */
	static void idleUntilLoaded(View v) {
		// The spinner sits in the title bar, so it is looked up from the root view.
		View spinner = v.getRootView().findViewById(R.id.title_load);
		// There is a 15-second wall-clock limit. Each pass advances the main looper 100 ms and
		// sleeps 10 ms so the query thread can run.
		for (long end = System.currentTimeMillis() + 15000; spinner.getVisibility() == View.VISIBLE; ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}
}
