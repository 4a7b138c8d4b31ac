/*
 * Registers itself with XActivityManager, sets up the sliding menu toggled by the title's left
 * icon, builds the four tabs and asks GetConfigManager for the server config. An UpDataEvent runs
 * only when configHandler receives NET_COME, so a failed config request skips the update check for
 * that start.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.bookshelf.FragmentBookShelf;
import com.dorvonix.educate.fragment.hot.FragmentHot;
import com.dorvonix.educate.fragment.mine.FragmentMine;
import com.dorvonix.educate.fragment.video.FragmentVideo;
import com.dorvonix.educate.util.XActivityManager;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.TabFragment;
import com.dalridor.event.UpDataEvent;
import com.dalridor.network.manager.GetConfigManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;

/**
 * 主界面: 左侧滑动菜单, 书架/视频/热门/我的 四个标签页; 启动时先取服务器配置, 再检查升级.
 */
public class MainActivity extends TitleActivity {
	TabFragment tab;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 登录和退出都会 exit() 后重新启动本界面
		XActivityManager.getInstance().addActivity(this);
		createSlidingMenu(savedInstanceState);
		setTitle(getString(R.string.app_name));
		setLeftMenu("", R.drawable.menu, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// An empty map and no cache: a fresh request on each start.
		new GetConfigManager(configHandler, new HashMap<String, String>(), false).get();
	}

	/**
	 * A field initializer, so it exists before onCreate passes it on; the no-argument Handler
	 * binds to the looper of the thread that builds the activity.
	 */
	Handler configHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				new UpDataEvent("", MainActivity.this).doEvent();
			}
		}
	};

	@Override
	public void addFragment() {
		tab = new TabFragment();
		tab.setFullWidthNum(4);
		FragmentBookShelf shelf = new FragmentBookShelf();
		shelf.setTitle("书架");
		FragmentVideo video = new FragmentVideo();
		video.setTitle("视频");
		// 视频架数据交给书架的广告栏, 视频广告才能打开
		video.setObjCallback(shelf);
		FragmentHot hot = new FragmentHot();
		hot.setTitle("热门");
		FragmentMine mine = new FragmentMine();
		mine.setTitle("我的");
		// Tabs are added in display order.
		tab.addTab(shelf);
		tab.addTab(video);
		tab.addTab(hot);
		tab.addTab(mine);
		super.addFragment(tab, "maintab");
	}

	@Override
	public void findViews() {
	}

	@Override
	public void setViewListener() {
	}

	@Override
	public void intentData(Bundle bundle) {
	}

	@Override
	public void updateUI() {
	}
}
