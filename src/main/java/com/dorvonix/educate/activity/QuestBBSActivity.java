/*
 * Shows the comments for one question. intentData reads the QuestMode that QuestActivity passes
 * under "questMode", and addFragment hands it to a FragmentQuestBBS under the same key. The screen
 * is closed with the up/down transition that matches the one QuestActivity uses to open it.
 */
package com.dorvonix.educate.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.question.FragmentQuestBBS;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.QuestMode;
import com.dorvonix.educate.mode.UserMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetCollectIdsManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class QuestBBSActivity extends TitleActivity implements View.OnClickListener{
	private FragmentQuestBBS fragmentbbs;
	private View rootview;
	/**
	 * Set in intentData; addFragment passes it on, so it must already be set when addFragment
	 * runs.
	 */
	private QuestMode questmode;
	private UserMode usermode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("评论");
		setLeftMenu("返回",0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		usermode = MyApplication.curApp().getUserMode();
	}

	@Override
	public void initUI() {
		super.initUI();
	}

	@Override
	public void addFragment() {
		fragmentbbs = new FragmentQuestBBS();
		// The fragment reads the question under the "questMode" key, the same key this activity
		// read from its intent.
		super.addFragmentData(fragmentbbs,"questMode",questmode);
		addFragment(fragmentbbs , "fragmentbbs");
	}

	@Override
	public void findViews() {
		
	}
	
	@Override
	public void setViewListener() {
		
	}

	@Override
	public void intentData(Bundle bundle) {
		questmode = (QuestMode) getIntent().getSerializableExtra("questMode");
	}

	@Override
	public void updateUI() {	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is applied after super.finish().
		finishActivityUD();
	}
	
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) { 
		// Only BACK reaches the superclass; returning true for every key stops any other key from
		// being passed on.
		if (keyCode == KeyEvent.KEYCODE_BACK){ 
			super.onKeyUp(keyCode, event);
		}
		return true;
	} 

	@Override
	public void onClick(View v) {
	}
	
	private void  sendResult(){
		
	}
	
	
	Handler sendResultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode netmode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+netmode.getNetMessage());
				stopTitleLoad();
			}
			else if(msg.what==HttpBaseManager.NET_FAIL){
				// For NET_FAIL, obj holds a VolleyError.
				VolleyError vollyerror = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+vollyerror.toString());
			}
		}
	};
	
	
	/**
	 * Builds the same add/delete collect request that QuestActivity sends, using act as "add" or
	 * "del"; the spinner started here is stopped in addOrDelCollectHandler.
	 */
	private void addOrDelCollect(String act,QuestMode questmode){
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		params.put("bookid", ""+questmode.getBook_id());
		params.put("booktype", ""+questmode.getBook_type_id());
		params.put("questid", ""+questmode.getQuestion_id());
		params.put("actype", ""+act);
		GetCollectIdsManager manager = new GetCollectIdsManager("DelOrAddCollect",addOrDelCollectHandler,params,false);
		manager.get();
		startTitleLoad();
	}
	
	Handler addOrDelCollectHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME){
				BaseMode netmode = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastFail(""+netmode.getNetMessage());
				stopTitleLoad();
			}
			else if(msg.what==HttpBaseManager.NET_FAIL){
				// On failure only the spinner is stopped, and no message is shown.
				stopTitleLoad();
			}
		}
	};
	
}
