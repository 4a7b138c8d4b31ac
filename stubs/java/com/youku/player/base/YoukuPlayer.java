/*
 * Stand-in for the Youku player SDK's player (com.youku.player.base.YoukuPlayer), an SDK no
 * registry serves. It plays nothing; it records the video id, whether it is a local copy and the
 * quality, and shows them on its YoukuPlayerView.
 */
package com.youku.player.base;

import com.youku.player.VideoQuality;

public class YoukuPlayer {

	private final YoukuPlayerView view;
	private String vid;
	private boolean local;
	private VideoQuality quality = VideoQuality.STANDARD;

	YoukuPlayer(YoukuPlayerView view) {
		this.view = view;
	}

	public void playVideo(String vid) {
		this.vid = vid;
		local = false;
		view.show(this);
	}

	public void playLocalVideo(String vid) {
		this.vid = vid;
		local = true;
		view.show(this);
	}

	/** Used by the ApiManager stand-in; false when nothing online is playing. */
	public boolean changeQuality(VideoQuality q) {
		if (vid == null || vid.length() == 0 || local) {
			return false;
		}
		quality = q;
		view.show(this);
		return true;
	}

	public String getVid() {
		return vid;
	}

	public boolean isLocal() {
		return local;
	}

	public VideoQuality getQuality() {
		return quality;
	}
}
