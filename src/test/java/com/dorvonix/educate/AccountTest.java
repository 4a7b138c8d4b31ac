/*
 * Robolectric tests that drive the account screens through the UI. Each test opens MainActivity,
 * taps a left-menu row, checks the target of the started Intent and builds that activity. The
 * tests cover SMS-code login, taking a head picture on the login and user-centre screens, showing
 * the profile and buying bobi, renaming, logging out, and clearing caches, feedback and the about
 * dialog. Results are read from EduServer's last log line, from stored files and from toasts,
 * using AppTestBase helpers such as login, idleUntil, toastShown and popupRow.
 */
package com.dorvonix.educate;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridor.network.NM;
import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.MainActivity;
import com.dorvonix.educate.activity.ToolsListActivity;
import com.dorvonix.educate.activity.UserCenterActivity;
import com.dorvonix.educate.activity.VedioPayActivity;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.v2.R;
import com.dorvonix.server.EduServer;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Login, the user centre and the left menu, each from MainActivity's left menu. */
public class AccountTest extends AppTestBase {
	/**
	 * The left menu is the fragment held in main_left_fragment, and its view holds the rows the
	 * tests tap.
	 */
	static View leftMenu(MainActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment).getView();
	}

	/** Taps the login row of a fresh MainActivity's left menu and starts the screen it opens. */
	<T extends Activity> T openFromMenu(Class<T> expected) {
		// setup runs the lifecycle through resume, so the menu fragment's view exists before it is
		// tapped.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same login_layout row opens LoginActivity when logged out and UserCenterActivity
		// when logged in, so expected must match the login state.
		leftMenu(main).findViewById(R.id.login_layout).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The activity is built from the same Intent that was checked, so its extras reach the new
		// screen.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Picks a picture as the camera would: a 20×20 photo written to the requested output, then RESULT_OK. */
	static Bitmap takePhoto(Activity a, View head) throws Exception {
		head.performClick();
		// Picks the 拍照 row of the menu that the head view pops up.
		popupRow("拍照");
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		// The camera request must use request code 128.
		assertEquals(128, r.requestCode);
		// The photo is written to the file the screen placed in EXTRA_OUTPUT, as a camera app
		// would.
		File f = new File(((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		try (FileOutputStream os = new FileOutputStream(f)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		// The result data is null, as from a camera that saved to EXTRA_OUTPUT, so the screen has
		// to read the file itself.
		shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, null);
		return photo;
	}

	static int shownWidth(View v) {
		// Width of the bitmap now shown; a width of 20 proves the written photo was loaded.
		return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getWidth();
	}

	/** Delivers an SMS as the phone does: an SMS_RECEIVED broadcast with one GSM deliver PDU (UCS-2). */
	void sms(String body) throws Exception {
		java.io.ByteArrayOutputStream p = new java.io.ByteArrayOutputStream();
		p.write(new byte[] { 0, 4, 5, (byte) 0x81, 0x01, 0x60, (byte) 0xF6, 0, 8, 0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23 });
		// UTF-16BE gives two bytes per character, matching UCS-2, so a 4-character body gives a
		// length byte of 8.
		byte[] ud = body.getBytes("UTF-16BE");
		// write(int) keeps only the low eight bits, so the body must stay within 127 characters.
		p.write(ud.length);
		p.write(ud);
		// pdus holds one PDU per message part, and format 3gpp selects GSM parsing.
		app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { p.toByteArray() }).putExtra("format", "3gpp"));
	}

	@Test
	public void smsLogin() throws Exception {
		LoginActivity a = openFromMenu(LoginActivity.class);
		TextView phone = (TextView) a.findViewById(R.id.et_phonenumber), code = (TextView) a.findViewById(R.id.et_code);
		View get = a.findViewById(R.id.btn_get_code), next = find(a.getWindow().getDecorView(), "下一步");
		// Ten digits: the phone check rejects it with a toast and leaves the button enabled.
		phone.setText("1380013800");
		get.performClick();
		assertTrue(toastShown("你输入的手机号码不正确"));
		assertTrue(get.isEnabled());
		phone.setText(PHONE);
		get.performClick();
		// A valid number disables the get-code button once the request is sent.
		idleUntil(() -> !get.isEnabled());
		// The server logs the SMS it would send, and that line is later delivered as the message
		// body.
		idleUntil(() -> EduServer.lastLogLine().contains("sms to=" + PHONE));
		// A wrong code must be refused, and no user id may be set.
		code.setText("000000");
		next.performClick();
		idleUntil(() -> toastShown("验证码错误"));
		assertFalse(MyApplication.curApp().getUserMode().getUserid() > 0);
		// Delivering the logged text lets the screen's SMS receiver fill in the six-character
		// code.
		sms(EduServer.lastLogLine());
		idleUntil(() -> code.getText().length() == 6);
		next.performClick();
		// Success shows up as the phone number being saved to phonenum.txt.
		idleUntil(() -> PHONE.equals(FileUtils.getStringValue(app, "phonenum.txt", "")));
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A fresh MainActivity reads the stored user and shows its nickname.
		assertEquals("用户8000", text(main, R.id.nickname));
	}

	@Test
	public void loginPageHeadPicture() throws Exception {
		LoginActivity a = openFromMenu(LoginActivity.class);
		View head = a.findViewById(R.id.headimage);
		takePhoto(a, head);
		// The head view shows the 20-pixel photo, so the camera result was loaded from the output
		// file.
		assertEquals(20, shownWidth(head));
	}

	@Test
	public void userCentreShowsProfileAndBuysBobi() {
		// Presetting a user makes the menu row open the user centre instead of the login screen.
		login(PHONE);
		UserCenterActivity a = openFromMenu(UserCenterActivity.class);
		assertEquals("用户8000", text(a, R.id.et_user_name));
		assertEquals(PHONE, text(a, R.id.text_phone_num));
		assertEquals("不是VIP", text(a, R.id.text_vipendtime));
		assertEquals("我的播币:50", text(a, R.id.text_mybobi));
		assertTrue(text(a, R.id.text_retisttime).length() > 0);
		a.findViewById(R.id.buybobi_layout).performClick();
		assertEquals(VedioPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userCentreChangesNickname() {
		login(PHONE);
		UserCenterActivity a = openFromMenu(UserCenterActivity.class);
		TextView but = (TextView) a.findViewById(R.id.but_modifyusername), name = (TextView) a.findViewById(R.id.et_user_name);
		// The first tap puts the name field into editing, and the button then reads 完成.
		but.performClick();
		name.setText("短名");
		// A two-character name fails the 8-18 length check, and editing stays on.
		but.performClick();
		assertTrue(toastShown("请输入修改昵称（8-18）"));
		assertEquals("完成", but.getText().toString());
		name.setText("新的昵称好");
		but.performClick();
		// The rename is done once the app's user record carries the new name; the button then
		// returns to its first label.
		idleUntil(() -> "新的昵称好".equals(MyApplication.curApp().getUserMode().getUsername()));
		assertEquals("修改昵称", but.getText().toString());
	}

	@Test
	public void userCentreSetsHeadPicture() throws Exception {
		login(PHONE);
		UserCenterActivity a = openFromMenu(UserCenterActivity.class);
		View head = a.findViewById(R.id.iv_user_head);
		takePhoto(a, head);
		assertEquals(20, shownWidth(head));
		// The upload is done when headurl starts with the upload path that the server returns.
		idleUntil(() -> MyApplication.curApp().getUserMode().getHeadurl().startsWith("http://www.upload.example:8080/myapp/upload/head_1001_"));
		assertTrue(toastShown("上传头像成功"));
	}

	@Test
	public void userCentreLogsOut() {
		login(PHONE);
		UserCenterActivity a = openFromMenu(UserCenterActivity.class);
		a.findViewById(R.id.exit_layout).performClick();
		assertTrue(a.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Logout writes -1 as the user id; the default 0 would fail this check, so the file must
		// have been written.
		assertEquals(-1, FileUtils.getIntValue(app, "userid.txt", 0));
		// With no user, the menu row opens LoginActivity again, and openFromMenu asserts that.
		openFromMenu(LoginActivity.class);
	}

	@Test
	public void leftMenuClearsCacheFeedbackAbout() throws Exception {
		login(PHONE);
		// Mounted external storage with registered filesystem stats lets the app cache to the SD
		// card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File sd = Environment.getExternalStorageDirectory();
		ShadowStatFs.registerStats(sd, 1000, 1000, 1000);
		// The feedback request counter is read first, so the check below counts exactly one new
		// request.
		int requests = FeedbackAgent.feedbackActivityRequests;
		FeedbackAgent.uploadedUserInfo = null;
		MainActivity main = ToolsTest.home();
		View menu = leftMenu(main);
		// Loading a tool list makes the app write one .cacheget file under dorvonix on the SD
		// card.
		ToolsListActivity t = start(ToolsTest.tapTool(main, "医学图库"));
		idleUntil(() -> ToolsTest.rows(t.listview) == 4);
		FileFilter cached = f -> f.getName().endsWith(".cacheget");
		File[] lists = new File(sd, "dorvonix").listFiles(cached);
		assertEquals(1, lists.length); // the tool list just loaded, where the app caches it
		// One file in the image disk cache and one in the volley cache, so the test can check that
		// all three kinds are cleared.
		File img = new File(NM.getInstance().getNwif().getDiskCache(), "x"),
				volley = new File(NM.getInstance().getNwif().con.getCacheDir(), "volley/x"), tool = lists[0];
		for (File f : new File[] { img, volley }) {
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		// Clear cache must delete all three files and then toast 清理完成.
		menu.findViewById(R.id.clearcache_layout).performClick();
		idleUntil(() -> toastShown("清理完成"));
		assertFalse(img.exists() || volley.exists() || tool.exists());
		assertEquals(0, new File(sd, "dorvonix").listFiles(cached).length);
		menu.findViewById(R.id.feedback_layout).performClick();
		// Feedback must open one feedback request and upload the logged-in phone as the contact.
		assertEquals(requests + 1, FeedbackAgent.feedbackActivityRequests);
		idleUntil(() -> FeedbackAgent.uploadedUserInfo != null && PHONE.equals(FeedbackAgent.uploadedUserInfo.getContact().get("phone")));
		menu.findViewById(R.id.about_layout).performClick();
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// About shows the app name, then the version name with the version code in brackets.
		assertEquals(main.getString(R.string.app_name) + "\n版本:1.0(1)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
