/*
 * Stand-in for the Youku download SDK's record (com.youku.service.download.DownloadInfo), an SDK no
 * registry serves.
 */
package com.youku.service.download;

public class DownloadInfo {
	public String videoid;
	public String title;
}
