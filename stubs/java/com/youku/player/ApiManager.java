/*
 * Stand-in for the Youku player SDK's ApiManager (com.youku.player.ApiManager), an SDK no registry
 * serves. changeVideoQuality switches the quality of the video playing in the given player
 * activity and returns 1, or returns 0 when nothing plays there or it plays a local copy (whose
 * quality is fixed by the download).
 */
package com.youku.player;

import android.app.Activity;

import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;

public class ApiManager {

	private static ApiManager instance;

	public static synchronized ApiManager getInstance() {
		if (instance == null) {
			instance = new ApiManager();
		}
		return instance;
	}

	public int changeVideoQuality(VideoQuality quality, Activity activity) {
		YoukuPlayer player = activity instanceof YoukuBasePlayerActivity
				? ((YoukuBasePlayerActivity) activity).getYoukuPlayer() : null;
		return player != null && player.changeQuality(quality) ? 1 : 0;
	}
}
