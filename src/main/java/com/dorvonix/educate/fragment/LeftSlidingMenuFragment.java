/*
 * Side menu that shows the current user's head image and nickname and routes taps to login or the
 * user center, cache clearing, feedback and an about screen. It reads the application's UserMode
 * afresh in updateUI and onClick, so the header follows whoever is signed in. updateUI runs from
 * initUI and again on every resume. initUI also hides the forgot-password and user-center rows and
 * sets up a feedback agent with the user's phone and id as contact details.
 */
package com.dorvonix.educate.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.UserCenterActivity;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.net.HttpManager;
import com.dorvonix.widget.CircleImageView;
import com.ui.toast.XToast;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.dalridor.event.ShowAboutEvent;
import com.dalridor.network.NM;

import java.util.HashMap;
import java.util.Map;

public class LeftSlidingMenuFragment extends FragmentScrollView implements View.OnClickListener{

	private RelativeLayout login_layout, forgetpwd_layout, clearcache_layout,
			about_layout,usercenter_layout,feedback_layout;
	private CircleImageView headimage;
	private TextView nickname;
	
	
	/**
	 * Assigned in initUmengFeedBack; the feedback row calls it, so it stays null if that setup
	 * failed before creating it.
	 */
	public FeedbackAgent feedbackAgent = null; 

	
	@Override
	public void findViews() {
		login_layout = (RelativeLayout) rootView.findViewById(R.id.login_layout);
		headimage = (CircleImageView) rootView.findViewById(R.id.headimage);
		nickname = (TextView) rootView.findViewById(R.id.nickname);
		forgetpwd_layout = (RelativeLayout) rootView.findViewById(R.id.forgetpwd_layout);
		clearcache_layout = (RelativeLayout) rootView.findViewById(R.id.clearcache_layout);
		about_layout = (RelativeLayout) rootView.findViewById(R.id.about_layout);
		usercenter_layout = (RelativeLayout)rootView.findViewById(R.id.usercenter_layout);
		feedback_layout = (RelativeLayout)rootView.findViewById(R.id.feedback_layout);
		
	}

	@Override
	public void initUI() {
		super.initUI();
		pullview.hideHeader();
		pullview.hideFooter();

		updateUI();
		forgetpwd_layout.setVisibility(View.GONE);
		usercenter_layout.setVisibility(View.GONE);
		// Feedback setup errors are caught and logged, so the menu still finishes initializing.
		try {
			initUmengFeedBack();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void initUmengFeedBack() {
		UserMode usermode = MyApplication.curApp().getUserMode();
		feedbackAgent = new FeedbackAgent(ct);
        feedbackAgent.openFeedbackPush();
        feedbackAgent.sync();
        UserInfo info = feedbackAgent.getUserInfo();
        // An existing UserInfo and contact map are reused, so other contact entries survive; only
        // the phone and id keys are overwritten.
        if (info == null) {
            info = new UserInfo();
        }
        Map<String, String> contact = info.getContact();
        if (contact == null) {
            contact = new HashMap<String, String>();
        }
        // The ""+ prefix turns a null phone into the text null instead of throwing.
        contact.put("phone", ""+usermode.getPhone());
        contact.put("id", ""+usermode.getUserid());
        info.setContact(contact); //设置联系方式
        
        info.setAgeGroup(1);
        info.setGender("male");
        feedbackAgent.setUserInfo(info);
        // Only a user with a positive id or a non-empty phone is pushed, on a separate thread.
        // With id 0 and a null phone, length() throws, and initUI's catch absorbs it.
        if(usermode.getUserid()>0||usermode.getPhone().length()>0){
	        new Thread(
	                new Runnable() {
	                    @Override
	                    public void run() {
	                        feedbackAgent.updateUserInfo();
	                    }
	                }
	        ).start();
        }
       
	}
	@Override
	public void setViewListener() {
		login_layout.setOnClickListener(this);
		forgetpwd_layout.setOnClickListener(this);
		clearcache_layout.setOnClickListener(this);
		about_layout.setOnClickListener(this);
		usercenter_layout.setOnClickListener(this);
		feedback_layout.setOnClickListener(this);
	}
	

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void updateUI() {
		UserMode user = MyApplication.curApp().getUserMode();
		// A missing head URL resets the image to default_head, so after a logout the previous
		// user's image does not linger on resume.
		if(user.getHeadurl()!=null&&user.getHeadurl().length()>0){
			NM.getInstance().getNwif().getImage(headimage, user.getHeadurl(),R.drawable.default_head);
		}else{
			headimage.setImageResource(R.drawable.default_head);
		}
		if(user.getUsername()!=null&&user.getUsername().length()>0){
			nickname.setText(""+user.getUsername());
		}else{
			
			nickname.setText("登录");
		}
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = super.createRootView(inflater);
		
		View scrollview_container = inflater.inflate(R.layout.fragment_slidermenu, null);
		super.addScrollViewContainer(scrollview_container);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		UserMode user = MyApplication.curApp().getUserMode();

		if (v == login_layout) {
			// Signed in means a positive id and a non-null username; anything else goes to
			// LoginActivity.
			if (user.getUserid() > 0 && user.getUsername() != null) {
				Intent intent = new Intent(ct, UserCenterActivity.class);
				ct.startActivity(intent);
				getTAIF().activitySwitchUD();
			} else {
				Intent intent = new Intent(ct, LoginActivity.class);
				ct.startActivity(intent);
				getTAIF().activitySwitchUD();
			}

		} else if (v == forgetpwd_layout) {

		} else if(v==usercenter_layout){
			Intent intent = new Intent(ct, UserCenterActivity.class);
			ct.startActivity(intent);
			getTAIF().activitySwitchUD();
		} else if (v == clearcache_layout) {
			ClearCache clear = new ClearCache();
			clear.execute("");
		} else if (v == feedback_layout){
			feedbackAgent.startFeedbackActivity();
		} else if (v == about_layout) {
			ShowAboutEvent ab = new ShowAboutEvent("", getActivity());
			ab.doEvent();
		}
	}
	
	/**
	 * Clears the image caches and HTTP caches on a background thread, with the progress indicator
	 * shown on the main thread around the work.
	 */
	private class ClearCache extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// The third argument is two minutes in milliseconds: 2 * 60 * 1000 = 120000.
			getTAIF().showProgress("清理中...", true, 2 * 60 * 1000L);
		}

		@Override
		protected String doInBackground(String... params) {
			// The five clears run one after another here, off the main thread.
			NM.getInstance().getNwif().clearImageDiscCache();
			NM.getInstance().getNwif().clearImageMemoryCache();
			NM.getInstance().getNwif().clearHttpCache();
			HttpManager.getInstance(ct).delCacheGet();
			HttpManager.getInstance(ct).delCachePost();
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
		}

		@Override
		protected void onPostExecute(String result) {
			getTAIF().hideProgress();
			XToast.getInstance()
					.ShowToastSuc("清理完成");
		}

		@Override
		protected void onCancelled() {

		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on resume picks up a login, logout, nickname or head change written to the
		// application's UserMode by another screen.
		updateUI();
	}
}
