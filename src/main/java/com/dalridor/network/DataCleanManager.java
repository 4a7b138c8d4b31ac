package com.dalridor.network;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

	/**
	 * Deletes the files of Volley's disk cache (cache dir/volley). The folder itself stays, so
	 * Volley can write new entries into it.
	 */
	public static void clearVolleyCache(Context con) {
		deleteFiles(new File(con.getCacheDir(), "volley"));
	}

	private static void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			f.delete();
		}
	}
}
