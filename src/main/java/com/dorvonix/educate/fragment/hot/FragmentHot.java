/*
 * Loads the "hot" book shelf and video shelf for the current user and shows each as a sub-fragment
 * inside a scrolling container. initUI sends both requests one after the other. Each request
 * reports back through its own Handler, which adds a FragmentBookShelfSub or FragmentVideoSub only
 * when the returned list is non-empty. The sections therefore appear in the order the responses
 * arrive, not the order they were requested. Pull-to-refresh is hidden, and its callbacks only end
 * the refresh without reloading anything.
 */
package com.dorvonix.educate.fragment.hot;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.fragment.bookshelf.FragmentBookShelfSub;
import com.dorvonix.educate.fragment.video.FragmentVideoSub;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioSelfMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetHotBookShelfManager;
import com.dalridor.network.manager.GetHotVedioShelfManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 热门
 */
public class FragmentHot extends FragmentScrollView  implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

	
	/**
	 * Read from the application in intentData. getHotBooks and getHotVedio dereference it, so it
	 * must be set before initUI runs.
	 */
	private UserMode usermode;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the fragment, and handleMessage can touch views there.
	 */
	Handler getHotBookshelfHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// NET_COME carries a BookSelfMode in obj and NET_FAIL carries a VolleyError; any other code
			// leaves the title loader running.
			if(msg.what==HttpBaseManager.NET_COME)
			{
				BookSelfMode mode=(BookSelfMode) msg.obj;

				// An empty shelf adds no section, but the title loader is still stopped below.
				if(mode.getBookmodelist().size()>0)
				{
					FragmentBookShelfSub fmbs=new FragmentBookShelfSub();
					addFragmentData(fmbs, "bookShelf", mode);
					addSubFragment(fmbs);
				}

				getTAIF().stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				VolleyError ve=(VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				// The failure toast shows the network error text after the VolleyError
				// description.
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		}

	};


	/**
	 * Mirrors getHotBookshelfHandler for the video shelf, casting obj to VedioSelfMode and adding
	 * a FragmentVideoSub under the "vedioShelf" key.
	 */
	Handler getHotVedioshelfHandler=new Handler()
	{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==HttpBaseManager.NET_COME)
			{
				VedioSelfMode mode=(VedioSelfMode) msg.obj;
				if(mode.getVediomodelist().size()>0)
				{
					FragmentVideoSub fmbs=new FragmentVideoSub();
					addFragmentData(fmbs, "vedioShelf", mode);
					addSubFragment(fmbs);
				}

				getTAIF().stopTitleLoad();
			}else if(msg.what==HttpBaseManager.NET_FAIL)
			{
				VolleyError ve=(VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常"+ve.toString());
			}
		}

	};


	@Override
	public void initUI() {
		// Header and footer are hidden, so this screen shows no refresh indicators.
		pullview.hideFooter();
		pullview.hideHeader();

		getHotBooks();
		getHotVedio();
	}



	private void getHotBooks()
	{
		Map<String, String> params = new HashMap<String, String>();
		// The empty-string concatenation turns the id and phone into text. A null phone would be
		// sent as the text "null".
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());

		GetHotBookShelfManager manager=new GetHotBookShelfManager(getHotBookshelfHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}


	private void getHotVedio()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", ""+usermode.getUserid());
		params.put("mobile", ""+usermode.getPhone());

		// Uses the same id and mobile parameters as the book request but reports to
		// getHotVedioshelfHandler.
		GetHotVedioShelfManager manager=new GetHotVedioShelfManager(getHotVedioshelfHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}


	@Override
	public void updateUI() {

	}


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
		usermode=MyApplication.curApp().getUserMode();
	}




	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Refresh gestures only complete immediately and trigger no reload.
		pullview.onRefreshComplete();
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pullview.onRefreshComplete();
	}
}
