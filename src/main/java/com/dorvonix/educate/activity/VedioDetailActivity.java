/*
 * Shows one video's details in FragmentVedioDetail, using the VedioMode passed as the "vedioMode"
 * extra. The right menu button builds a popup each time it is opened: downloads, collect or cancel
 * collect, and top-up. Whether a video counts as collected depends on whether usermode.vedio holds
 * its id as a string key. Collect and cancel send user id, phone and video id through
 * CollectVedioManager; their handlers show a toast, stop the loader and update usermode.vedio, so
 * the next popup shows the other label.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.fragment.videodetail.FragmentVedioDetail;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.PopMenuMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioMode;
import com.dorvonix.educate.v2.R;
import com.ui.dialog.PopDialog;
import com.ui.toast.XToast;
import com.dalridor.network.manager.CollectVedioManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class VedioDetailActivity extends TitleActivity{
	
	private VedioMode vediomode;
	private UserMode usermode;
	
	private FragmentVedioDetail detail;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");
		addRightView(R.drawable.menu, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// The popup is half the screen width.
				PopDialog pd = new PopDialog(getContext(), SW/2, ViewGroup.LayoutParams.WRAP_CONTENT);
				PopMenuMode pdm = new PopMenuMode();
				pdm.name = "我的下载";
				pd.addMenuname(pdm);
				PopMenuMode pdm1 = new PopMenuMode();
				
				// The label depends on the collected-state map, keyed by the video id as a string,
				// the same key the handlers write.
				if(usermode.vedio.get(""+vediomode.getVedio_id()) == null){
					pdm1.name = "收藏";
				}else{
					pdm1.name = "取消收藏";
				}
				pd.addMenuname(pdm1);
				pdm1 = new PopMenuMode();
				pdm1.name ="充值播币";
				pd.addMenuname(pdm1);
				pd.show(getRightlayout());
				pd.setClicklistener(popmenuclick);
			}
		});
	}

	PopDialog.OnPopMenuClick popmenuclick = new PopDialog.OnPopMenuClick() {
		
		@Override
		public void onMenuClick(PopMenuMode menumode) {
			// Menu items are matched by their label text, so these strings must match the labels
			// set in onClick.
			if(menumode.name.equals("我的下载")){
				
				Intent intent = new Intent(context, VedioDownLoadListActivity.class);
				context.startActivity(intent);
				activitySwitchLRBounce();
			}else if (menumode.name.equals("收藏")) {
				// A user id of zero or less is treated as not logged in.
				if(usermode.getUserid() <= 0){
					XToast.getInstance().ShowToastFail(getResources().getString(R.string.noneLoginToast));
				}else if(usermode.vedio.get(""+vediomode.getVedio_id()) == null){
					collectVedio();
				}else{
					XToast.getInstance().ShowToastFail("已经收藏过了");
				}
			}else if(menumode.name.equals("取消收藏")){
				cancelCollectVedio();
			}else if(menumode.name.equals("充值播币")){
				
				Intent intent = new Intent(context, VedioPayActivity.class);
				context.startActivity(intent);
				activitySwitchLRBounce();
			}
		}
	};
	
	private void collectVedio() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		params.put("vedioid", ""+vediomode.getVedio_id());
		
		CollectVedioManager manager = new CollectVedioManager(collectVedioHandler, params, false);
		startTitleLoad();
		manager.get();
	}

	private void cancelCollectVedio() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());
		params.put("vedioid", ""+vediomode.getVedio_id());
		// The extra "cancel" parameter is all that makes this request differ from collectVedio.
		params.put("cancel", ""+vediomode.getVedio_id());
		
		CollectVedioManager manager = new CollectVedioManager(cancelCollectVedioHandler, params, false);
		startTitleLoad();
		manager.get();
		
	}
	
	Handler collectVedioHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On NET_COME, msg.obj holds a BaseMode; on NET_FAIL, it holds a VolleyError.
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode base = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+base.getNetMessage());
				stopTitleLoad();
				// Only the key's presence matters; the value is just a marker.
				usermode.vedio.put(""+vediomode.getVedio_id(), new Object());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}
	};

	Handler cancelCollectVedioHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode base = (BaseMode) msg.obj;
				XToast.getInstance().ShowToastSuc(""+base.getNetMessage());
				stopTitleLoad();
				usermode.vedio.remove(""+vediomode.getVedio_id());
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				VolleyError ve = (VolleyError) msg.obj;
				stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}
	};
	@Override
	public void addFragment() {
		// Adds no fragment when the intent carried no video.
		if(vediomode!=null){
		detail = new FragmentVedioDetail();
		super.addFragmentData(detail,"vedioMode", vediomode);
		super.addFragment(detail, "vediodetailfragment");
		}
	}

	@Override
	public void findViews() {
		
	}

	@Override
	public void setViewListener() {
		
	}

	@Override
	public void intentData(Bundle bundle) {
		vediomode = (VedioMode) getIntent().getSerializableExtra("vedioMode");
		// Reads the user held by the application, so collect changes made here update that same
		// object.
		usermode = MyApplication.curApp().getUserMode();
		
		
	}

	@Override
	public void updateUI() {
		
	}

	@Override
	public void finish() {
		super.finish();
		super.finishActivityLRBounce();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		// Only the back key reaches the superclass; returning true consumes every other key-up.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			super.onKeyUp(keyCode, event);
		}
		
		return true;
	}
}
