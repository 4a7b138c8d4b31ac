/*
 * Application subclass that keeps a static reference to itself for curApp. In onCreate it creates
 * a Handler bound to itself, fills in screen size, version code, user agent, channel and UUID, and
 * initialises SysEng, XToast, NM and feedback push. It also holds the lazily built current user, a
 * config object and a shared list of video pay settings. curApp returns null until onCreate has
 * set myapp, so static callers must run after application start.
 */
package com.dorvonix.educate.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dorvonix.educate.mode.ConfigMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dorvonix.educate.util.Const;
import com.dorvonix.educate.util.DensityUtil;
import com.dorvonix.educate.util.FileUtils;
import com.dorvonix.educate.util.T;
import com.ui.toast.XToast;
import com.umeng.fb.push.FeedbackPush;
import com.dalridor.network.NM;
import com.dalridor.syseng.SysEng;
import com.youku.player.YoukuPlayerBaseApplication;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends YoukuPlayerBaseApplication implements
		Handler.Callback {
	private static MyApplication myapp;

	private String Channel = "none";

	private int SW;
	private int SH;
	private int Version;
	private String platfrom = "";
	private String UUID = "";
	private Handler handler;
	
	private UserMode user;
	private ConfigMode config;
	
	//共用信息
	private List<VedioPlayCountPayMode> vedioPayConfig=new ArrayList<VedioPlayCountPayMode>();

	/**
	 * 单例模式取回该App实例
	 * 
	 * 
	 * @return MyApplication实例
	 */
	public static MyApplication curApp() {
		return myapp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myapp = this;
		// handleMessage returns false for every message, so the Handler falls through to its own
		// handleMessage. This handler is passed to XToast in init.
		handler = new Handler(this);
		init();
	}

	private void init() {
		// curApp() is valid here because myapp is assigned just before init is called.
		curApp().setUUID(T.getUUID());
		SW = DensityUtil.getScreenWidth(myapp);
		SH = DensityUtil.getScreenHight(myapp);
		Version = T.getVersionCode(context);
		platfrom = T.getUA(context);
		Channel = T.getUmengChannelName(context);
		SysEng.newInstance(getApplicationContext());
		XToast.newInstance(getApplicationContext(), handler);
		NM.newInstance(getApplicationContext());

		FeedbackPush.getInstance(this).init(true);
	}

	// ////////////////////////////////////////////////////

	public int getSW() {
		return SW;
	}

	public void setSW(int sW) {
		SW = sW;
	}

	public int getSH() {
		return SH;
	}

	public void setSH(int sH) {
		SH = sH;
	}

	public int getVersion() {
		return Version;
	}

	public void setVersion(int version) {
		Version = version;
	}

	public String getChannel() {
		return Channel;
	}

	public void setChannel(String channel) {
		Channel = channel;
	}

	public UserMode getUserMode() {
		// The user is built from stored values on the first call: the phone defaults to "" and the
		// id to 0 when nothing is stored. Later calls return the same object until setUser
		// replaces it.
		if(user==null){
			user=new UserMode();
			String phone=FileUtils.getStringValue(this, Const.PhoneNumAdd, "");
			int userid=FileUtils.getIntValue(this, Const.UserIdAdd, 0);
			
			user.setPhone(phone);
			user.setUserid(userid);
		}
		
		return user;
	}

	/**
	 * Passing null stores "" and -1. The next getUserMode then rebuilds a user with id -1, not the
	 * default 0.
	 */
	public void setUser(UserMode user) {
		if(user==null){
			FileUtils.setStringValue(this, Const.PhoneNumAdd, "");
			FileUtils.setIntValue(this, Const.UserIdAdd, -1);
		}
		this.user = user;
	}



	public String getPlatfrom() {
		return platfrom;
	}

	public void setPlatfrom(String platfrom) {
		this.platfrom = platfrom;
	}

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}



	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	public ConfigMode getConfig() {
		return config;
	}

	public void setConfig(ConfigMode config) {
		this.config = config;
	}

	public List<VedioPlayCountPayMode> getVedioPayConfig() {
		return vedioPayConfig;
	}

	public void setVedioPayConfig(List<VedioPlayCountPayMode> vedioPayConfig) {
		this.vedioPayConfig = vedioPayConfig;
	}

	/**
	 * These overrides and configDownloadPath return null, so no caching activity classes or
	 * download path are supplied to the player base.
	 */
	@Override
	public Class<? extends Activity> getCachingActivityClass() {
		return null;
	}

	@Override
	public Class<? extends Activity> getCachedActivityClass() {
		return null;
	}

	@Override
	public String configDownloadPath() {
		return null;
	}

}
