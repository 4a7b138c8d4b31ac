package com.dalridor.network;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loader display options: the placeholder shows while loading, for an empty url and on a
 * failure; images are cached in memory and on disk.
 */
public class DisplayImageOptionsUnits {
	private static DisplayImageOptionsUnits ins = new DisplayImageOptionsUnits();

	public static DisplayImageOptionsUnits getIns() {
		return ins;
	}

	private DisplayImageOptions.Builder builder(int defaultImgId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImgId)
				.showImageForEmptyUri(defaultImgId).showImageOnFail(defaultImgId)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	public DisplayImageOptions displayImageOptions(int defaultImgId) {
		return builder(defaultImgId).build();
	}

	/** 图片缩放到控件的精确大小 */
	public DisplayImageOptions displayImageOptionsEXACTLY(int defaultImgId) {
		return builder(defaultImgId).imageScaleType(ImageScaleType.EXACTLY).build();
	}
}
