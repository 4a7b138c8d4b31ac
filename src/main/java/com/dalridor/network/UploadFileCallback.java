package com.dalridor.network;

/**
 * Progress of NetWorkIF.upLoadFile. onFail runs on the background thread, the others on the main
 * thread.
 */
public interface UploadFileCallback {
	public void onStart();

	public void onFinish(String result);

	public void onFail(Exception e);

	/** total and current are byte counts */
	public void onProgress(int total, int current);

	public void onCancel();
}
