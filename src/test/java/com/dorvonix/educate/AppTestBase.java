package com.dorvonix.educate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridor.network.manager.GetCodeManager;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.RegistOrLoginManager;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.server.EduServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Starts the server stand-in and gives the package a signing certificate of its own; steps the tests share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
	static final String PHONE = "13800138000";
	/** Where the server stand-in serves pictures (any name). */
	static final String IMG = "http://www.app-server.example:8080/myapp/img/";
	protected Application app;
	long lastLogin;

	@Before
	public void startApp() {
		EduServer.start();
		EduServer.reset();
		app = RuntimeEnvironment.getApplication();
		giveCertificate(app);
		// Yddb copies to the relative data/data/<package>; on a device the working directory is "/"
		new java.io.File("data/data").mkdirs();
	}

	/** Any installed package has a certificate; this one does not match the licence check's value. */
	public static void giveCertificate(Application app) {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.signatures = new Signature[] { new Signature("30820122300d06092a864886f70d0101") };
	}

	/** Runs the main looper until the condition holds (network replies arrive on it). */
	public static void idleUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static boolean toastShown(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.showedToast(text);
	}

	static UserMode user() {
		return MyApplication.curApp().getUserMode();
	}

	static Map<String, String> params(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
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
	void login(String mobile) {
		// the server answers a repeat of the same call within 1 s with its first reply
		idleUntil(() -> System.currentTimeMillis() - lastLogin > 1100);
		net(h -> new GetCodeManager(h, params("mobile", mobile), false));
		lastLogin = System.currentTimeMillis();
		Matcher m = Pattern.compile("sms to=" + mobile + " code=(\\d{6})").matcher(EduServer.lastLogLine());
		assertTrue(m.find());
		net(h -> new RegistOrLoginManager(h, params("mobile", mobile, "code", m.group(1)), false));
		assertEquals(mobile, user().getPhone());
		assertTrue(user().getUserid() > 0);
	}

	/** The first view under v (v included) that p accepts, or null. */
	static View find(View v, Predicate<View> p) {
		if (p.test(v)) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null) return f;
			}
		return null;
	}

	@SuppressWarnings("unchecked")
	static <V extends View> V find(Activity a, Predicate<View> p) {
		return (V) find(a.getWindow().getDecorView(), p);
	}

	/** The TextView under v showing exactly that text, or null. */
	static View find(View v, String text) {
		return find(v, x -> x instanceof TextView && text.equals("" + ((TextView) x).getText()));
	}

	/** The texts the TextViews under v show, in tree order (empty ones left out). */
	static List<String> shownTexts(View v) {
		List<String> l = new ArrayList<>();
		find(v, x -> {
			if (x instanceof TextView && ((TextView) x).getText().length() > 0) l.add("" + ((TextView) x).getText());
			return false;
		});
		return l;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps the row of the pop-up menu shown last that reads name. */
	static void popupRow(String name) {
		find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the title bar's menu and taps one of its rows. */
	static void menu(TitleActivity a, String name) {
		a.getRightlayout().getChildAt(0).performClick();
		popupRow(name);
	}

	/** The next started activity, once there is one. */
	static Intent waitForStart() {
		Intent[] i = new Intent[1];
		idleUntil(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T start(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Scrolls a pull-to-refresh list to its end and pulls it up, as a finger would. */
	static void pullUp(PullToRefreshListView pv) {
		pv.getRefreshableView().setSelection(pv.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		int[] ys = { 700, 650, 100, 100 }, acts = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++)
			pv.dispatchTouchEvent(MotionEvent.obtain(t, t + i, acts[i], 100, ys[i], 0));
	}

	/** The billing stand-in answers unpaid; only tests set it paid, from here. */
	public static void setPaid(boolean paid) {
		org.robolectric.util.ReflectionHelpers.setStaticField(com.alipay.sdk.app.PayTask.class, "paid", paid);
	}

	/** A phrase with punctuation stays in a comment field, and so does a paste over the whole text; no emoji toast. */
	static void commentFieldKeeps(EditText et, String phrase, String paste) {
		et.setText(phrase);
		assertEquals(phrase, et.getText().toString());
		et.setSelection(0, et.length());
		et.getText().replace(0, et.length(), paste);
		assertEquals(paste, et.getText().toString());
		assertFalse(toastShown("不支持表情输入"));
	}

	/** Binds item 0 (picture at url) into a new cell and waits for the picture; item 1 (no picture) bound into that cell shows the placeholder. */
	static void recycledCellShowsPlaceholder(BaseAdapter ad, String url, int imageId, int placeholder) {
		ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
		View cell = ad.getView(0, null, parent);
		ImageView iv = (ImageView) cell.findViewById(imageId);
		idleUntil(() -> iv.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) iv.getDrawable()).getBitmap()));
		assertSame(cell, ad.getView(1, cell, parent));
		assertEquals(placeholder, shadowOf(iv.getDrawable()).getCreatedFromResId());
	}
}
