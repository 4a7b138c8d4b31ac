/*
 * Loads the current user's video shelves from the network and shows each non-empty shelf as a
 * FragmentVideoSub stacked in the scroll view. intentData takes the user from the application,
 * initUI hides the pull-to-refresh header and footer and starts the request, and vedioshelfHandler
 * receives the result as a Message. The request reads usermode, so intentData must run before
 * initUI. On success the optional callback gets the whole shelf container before the sub-fragments
 * are built; on failure only a toast is shown.
 */
package com.dorvonix.educate.fragment.video;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.dorvonix.educate.mode.VedioShelfContainerMode;
import com.dorvonix.listener.ObjBradgeIF;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetVedioShelfManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentVideo extends FragmentScrollView implements  PullToRefreshBase.OnRefreshListener2<ScrollView>{
	
	private ObjBradgeIF objCallback;
	
	public FragmentVideo(){
		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

		pullview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
		pullview.onRefreshComplete();
	}

	@Override
	public void initUI() {
		
		pullview.hideFooter();
		pullview.hideHeader();
		
		getVedioShelf();
	}

	private UserMode usermode;
	private void getVedioShelf(){
		
		Map<String,String> params = new HashMap<String,String>();
		// Both the phone and the numeric user id are sent as string parameters.
		params.put("mobile", usermode.getPhone());
		params.put("id", ""+ usermode.getUserid());
		GetVedioShelfManager httpmanager = new GetVedioShelfManager(vedioshelfHandler,  params , true);
		httpmanager.get();
		
		
		// The title-bar loading indicator started here is stopped in both branches of
		// vedioshelfHandler.
		super.getTAIF().startTitleLoad();
	}
	
	private VedioShelfContainerMode vedioshelfcontainermode;
	// NET_COME: request succeeded, NET_FAIL: request failed
	Handler vedioshelfHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case HttpBaseManager.NET_COME:
					vedioshelfcontainermode = (VedioShelfContainerMode) msg.obj;
					
					if(getObjCallback() != null ){
						getObjCallback().ObjCallback(vedioshelfcontainermode);
					}
					
					for(VedioSelfMode vedioshelf :  vedioshelfcontainermode.getVedioshelflist() ){
						// Shelves with no videos get no sub-fragment; each shelf is passed under
						// the key vedioShelf, which FragmentVideoSub.intentData reads back.
						if(vedioshelf.getVediomodelist().size()>0){
							FragmentVideoSub sub = new FragmentVideoSub();
							addFragmentData(sub, "vedioShelf" , vedioshelf);
							addSubFragment(sub);
						}
					}
					
					getTAIF().stopTitleLoad();
					
					
				break;
				case HttpBaseManager.NET_FAIL:
					VolleyError ve = (VolleyError) msg.obj;
					getTAIF().stopTitleLoad();
					XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
						
				break;
			
			}
			
		};
	};
	
	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void setViewListener() {
		
		pullview.setOnRefreshListener(this);
	}

	@Override
	public void intentData(Bundle bundle) {
		usermode = MyApplication.curApp().getUserMode();
	}

	@Override
	public void updateUI() {
		
	}

	public ObjBradgeIF getObjCallback() {
		return objCallback;
	}

	public void setObjCallback(ObjBradgeIF objCallback) {
		this.objCallback = objCallback;
	}
}
