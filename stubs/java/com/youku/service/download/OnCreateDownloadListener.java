/*
 * Stand-in for the Youku download SDK's listener (com.youku.service.download.OnCreateDownloadListener),
 * an SDK no registry serves.
 */
package com.youku.service.download;

public interface OnCreateDownloadListener {
	void onfinish(boolean isNeedRefresh);
}
