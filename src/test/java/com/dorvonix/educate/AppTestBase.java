package com.dorvonix.educate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.dorvonix.server.EduServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Starts the server stand-in and gives the package a signing certificate of its own. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
	protected Application app;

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
}
