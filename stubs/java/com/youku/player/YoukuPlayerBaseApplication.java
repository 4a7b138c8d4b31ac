/*
 * Stand-in for the Youku player SDK's application base (com.youku.player.YoukuPlayerBaseApplication),
 * an SDK no registry serves. It only keeps the application in the static field context, which the
 * app and the download stand-in read.
 */
package com.youku.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public abstract class YoukuPlayerBaseApplication extends Application {

	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	public abstract Class<? extends Activity> getCachingActivityClass();

	public abstract Class<? extends Activity> getCachedActivityClass();

	public abstract String configDownloadPath();
}
