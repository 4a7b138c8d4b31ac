/*
 * Tracks open activities in a process-wide singleton, at most one per class simple name, so that
 * exit can finish all of them at once.
 */
package com.dorvonix.educate.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XActivityManager {
	/** 管理者 */
	private static XActivityManager manager;
	/** 保存Activity的MAP */
	private Map<String, Activity> map = new HashMap<String, Activity>();

	/**
	 * 获取管理者实例
	 * 
	 * @return 返回实例
	 */
	public static synchronized XActivityManager getInstance() {
		if (manager == null) {
			manager = new XActivityManager();
		}
		return manager;
	}

	/**
	 * 添加一个ACTIVITY
	 * 
	 * @param activity
	 *            Activity
	 */
	public void addActivity(Activity activity) {
		// 先把相同key值(类名)的activity移除
		map.remove(activity.getClass().getSimpleName());
		// 再加入
		map.put(activity.getClass().getSimpleName(), activity);
	}

	/**
	 * 关闭管理的所有activity
	 */
	public void exit() {
		// Finishes every stored activity and then clears the map, so the manager holds no
		// references afterwards.
		Iterator<String> iterator = map.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Activity ac = map.get(key);
			if (ac != null) {
				ac.finish();
			}
		}
		map.clear();
	}
}
