/*
 * Stand-in for umeng feedback (com.umeng.fb.FeedbackAgent), an SDK no registry serves.
 * Nothing goes over the network and no feedback screen opens. The user info set is kept for the
 * process (as the SDK keeps it on the device); updateUserInfo records what would be uploaded, and
 * startFeedbackActivity counts the requests.
 */
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

	private static UserInfo userInfo;
	public static volatile UserInfo uploadedUserInfo;
	public static int feedbackActivityRequests;
	public static int syncs;
	public boolean pushOpened;

	public FeedbackAgent(Context context) {
	}

	public void openFeedbackPush() {
		pushOpened = true;
	}

	public void sync() {
		syncs++;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/** Blocking in the SDK; here it records the info as uploaded. */
	public boolean updateUserInfo() {
		uploadedUserInfo = userInfo;
		return userInfo != null;
	}

	public void startFeedbackActivity() {
		feedbackActivityRequests++;
	}
}
