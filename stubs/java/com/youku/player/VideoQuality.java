/*
 * Stand-in for the Youku player SDK's quality enum (com.youku.player.VideoQuality), an SDK no
 * registry serves. The label is what the stand-in player shows.
 */
package com.youku.player;

public enum VideoQuality {
	STANDARD("标清"), HIGHT("高清"), SUPER("超清"), P1080("1080P");

	public final String label;

	VideoQuality(String label) {
		this.label = label;
	}
}
