/*
 * Stand-in for the Youku player SDK's view (com.youku.player.base.YoukuPlayerView), an SDK no
 * registry serves. A black panel whose text shows which video id plays, whether it is a local
 * copy, and at which quality. initialize creates the player and hands it to the activity at once.
 */
package com.youku.player.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YoukuPlayerView extends FrameLayout {

	private final TextView info;

	public YoukuPlayerView(Context context) {
		this(context, null);
	}

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xff000000);
		info = new TextView(context);
		info.setGravity(Gravity.CENTER);
		info.setTextColor(0xffffffff);
		info.setText("播放器未初始化");
		addView(info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void initialize(YoukuBasePlayerActivity activity) {
		activity.player = new YoukuPlayer(this);
		info.setText("播放器已就绪");
		activity.onInitializationSuccess(activity.player);
	}

	void show(YoukuPlayer p) {
		info.setText("正在播放" + (p.isLocal() ? "本地视频: " : ": ") + p.getVid() + "\n清晰度: " + p.getQuality().label);
	}
}
