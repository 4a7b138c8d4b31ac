/*
 * Plays a video in the Youku player, either a locally stored one or an online one whose id is cut
 * out of a page URL carried in the launching intent. onCreate reads the intent through
 * getIntentData and stops with a toast if no id was found. Otherwise it initializes the player
 * view, and the player later calls back onInitializationSuccess, which stores the player and
 * starts playback through goPlay. The quality buttons switch resolution through ApiManager, and
 * the download button queues the current id with DownloadManager.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;
import com.youku.player.ApiManager;
import com.youku.player.VideoQuality;
import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;
import com.youku.service.download.DownloadManager;
import com.youku.service.download.OnCreateDownloadListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class YKPlayerActivity extends YoukuBasePlayerActivity {

	private YoukuPlayerView player_yk;
	private YoukuPlayer youkuPlayer;

	private VedioMode vediomode;

	/**
	 * Quality and download buttons; initView sends all five to the shared listener.
	 */
	private Button btn_standard, btn_hight, btn_super, btn_1080, btn_download;

	private String vid;

	// 是否是本地地址
	private boolean isFromLocal = false;
	/**
	 * The "vid" extra as given, used only when isFromLocal is true.
	 */
	private String local_vid;

	/**
	 * Starts empty, so a URL with no id pattern, or a local intent without "vid", makes onCreate
	 * finish.
	 */
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ykplayer);

		initView();

		this.getIntentData(this.getIntent());

		// An empty id covers a missing extra and a URL that gave no match.
		if (TextUtils.isEmpty(id)) {
			XToast.getInstance().ShowToastFail("vid is null 停止播放");
			this.finish();
			return;
		} else {
			// Online playback reads vid; local playback reads local_vid, although both hold the
			// same id here.
			vid = id;
		}

		player_yk = findViewById(R.id.player_yk);
		// Playback does not start here, because youkuPlayer stays null until
		// onInitializationSuccess supplies it.
		player_yk.initialize(YKPlayerActivity.this);

	}

	/**
	 * Takes the shortest text between "id_" and the next "html" preceded by any character, so a
	 * URL ending in id_ABC123.html yields ABC123. Returns "" when nothing matches or matching
	 * throws.
	 */
	private String getVidFromUrl(String vediourl) {
		String vedioId = "";
		try {
			String pattern = "id_(.*?).html";
			Pattern r = Pattern.compile(pattern);
			Matcher m = r.matcher(vediourl);
			if (m.find()) {
				vedioId = m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vedioId;
	}

	/**
	 * Needs youkuPlayer to be set, so it is only called from onInitializationSuccess.
	 */
	private void goPlay() {
		if (isFromLocal) {
			youkuPlayer.playLocalVideo(local_vid);
		} else {
			youkuPlayer.playVideo(vid);
		}
	}

	/**
	 * A null intent leaves all fields at their defaults. The local branch takes "vid" directly,
	 * while the online branch reads a serialized VedioMode under "vedioMode" and extracts the id
	 * from its URL.
	 */
	private void getIntentData(Intent intent) {
		if (intent != null) {
			isFromLocal = intent.getBooleanExtra("isFromLocal", false);
			if (isFromLocal) {
				local_vid = intent.getStringExtra("vid");
				id = local_vid;
				XToast.getInstance().ShowToastFail("播放本地");
			} else {
				vediomode = (VedioMode) intent.getSerializableExtra("vedioMode");
				id = getVidFromUrl(vediomode.getVedio_url());
			}
		}
	}

	private void initView() {
		btn_standard = findViewById(R.id.biaoqing);
		btn_hight = findViewById(R.id.gaoqing);
		btn_super = findViewById(R.id.chaoqing);
		btn_1080 = findViewById(R.id.most);
		btn_download = findViewById(R.id.download);
		btn_standard.setOnClickListener(listener);
		btn_hight.setOnClickListener(listener);
		btn_super.setOnClickListener(listener);
		btn_1080.setOnClickListener(listener);
		btn_download.setOnClickListener(listener);
	}

	/**
	 * Maps each button id to a VideoQuality, or to a download for R.id.download.
	 */
	public View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.biaoqing:
				change(VideoQuality.STANDARD);
				break;
			case R.id.gaoqing:
				change(VideoQuality.HIGHT);
				break;
			case R.id.chaoqing:
				change(VideoQuality.SUPER);
				break;
			case R.id.most:
				change(VideoQuality.P1080);
				break;
			case R.id.download:
				doDownload();
				break;

			default:
				break;
			}
		}
	};

	private void change(VideoQuality v) {
		try {
			// A result of 0 means the requested quality is not available for this video. Any
			// exception is shown as toast text instead of being thrown.
			int result = ApiManager.getInstance().changeVideoQuality(v, this);
			if (result == 0) {
				XToast.getInstance().ShowToastFail("不支持此清晰度");
			}
		} catch (Exception e) {
			XToast.getInstance().ShowToastFail("" + e.toString());
		}
	}

	private void doDownload() {
		// The empty-string concatenations pass the text "null" instead of a null reference when a
		// value is missing. The listener ignores the refresh flag.
		if (vediomode == null) // 本地播放(下载列表)没有 vediomode, 视频已下载
			return;
		DownloadManager d = DownloadManager.getInstance();
		d.createDownload("" + id, "" + vediomode.getVedio_name(),
				new OnCreateDownloadListener() {

					@Override
					public void onfinish(boolean isNeedRefresh) {
					}
				});
	}

	@Override
	public void setPadHorizontalLayout() {

	}

	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		// The plugins are added before the player is stored and playback begins.
		addPlugins();
		youkuPlayer = player;
		goPlay();
	}

	@Override
	public void onFullscreenListener() {

	}

	@Override
	public void onSmallscreenListener() {

	}


}
