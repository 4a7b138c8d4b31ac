/*
 * Stand-in for the Youku player SDK's base activity (com.youku.player.base.YoukuBasePlayerActivity),
 * an SDK no registry serves. It holds the player that YoukuPlayerView.initialize hands over.
 */
package com.youku.player.base;

import android.app.Activity;

public abstract class YoukuBasePlayerActivity extends Activity {

	YoukuPlayer player;

	public abstract void setPadHorizontalLayout();

	public abstract void onInitializationSuccess(YoukuPlayer player);

	public abstract void onFullscreenListener();

	public abstract void onSmallscreenListener();

	/** The stand-in player has no plugins (player controls) to add. */
	public void addPlugins() {
	}

	public YoukuPlayer getYoukuPlayer() {
		return player;
	}
}
