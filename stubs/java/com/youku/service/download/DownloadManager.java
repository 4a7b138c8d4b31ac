/*
 * Stand-in for the Youku download SDK (com.youku.service.download.DownloadManager), an SDK no
 * registry serves. Nothing is fetched: createDownload records the video (id and title) as
 * downloaded in the shared preferences "youku_downloads" of YoukuPlayerBaseApplication.context, so
 * the list survives restarts, then calls the listener on the main thread (true when the video is new).
 */
package com.youku.service.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.youku.player.YoukuPlayerBaseApplication;

import java.util.HashMap;
import java.util.Map;

public class DownloadManager {

	private static DownloadManager instance;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return YoukuPlayerBaseApplication.context.getSharedPreferences("youku_downloads", Context.MODE_PRIVATE);
	}

	public void createDownload(String vid, String title, final OnCreateDownloadListener listener) {
		SharedPreferences p = prefs();
		final boolean added = !p.contains(vid);
		p.edit().putString(vid, title).commit();
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onfinish(added);
				}
			});
		}
	}

	/** Downloaded videos by video id. */
	public HashMap<String, DownloadInfo> getDownloadedData() {
		HashMap<String, DownloadInfo> map = new HashMap<String, DownloadInfo>();
		for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
			DownloadInfo info = new DownloadInfo();
			info.videoid = e.getKey();
			info.title = String.valueOf(e.getValue());
			map.put(info.videoid, info);
		}
		return map;
	}
}
