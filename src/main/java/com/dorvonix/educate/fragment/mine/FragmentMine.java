/*
 * Shows the signed-in user's book shelf and video shelf as sub-fragments inside a pull-to-refresh
 * scroll view. initUI starts two independent network requests built from the cached UserMode, and
 * each posts its result to its own Handler. A Handler adds a sub-fragment only when its shelf list
 * is non-empty, so either shelf, or both, may be absent. Each request starts the title loading
 * indicator and each Handler stops it on success or failure. Pull gestures are hidden and their
 * callbacks only end the refresh state.
 */
package com.dorvonix.educate.fragment.mine;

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
import com.dalridor.network.manager.GetMineBookShelfManager;
import com.dalridor.network.manager.GetMineVedioShelfManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentMine extends FragmentScrollView implements PullToRefreshBase.OnRefreshListener2<ScrollView>
{

	/**
	 * Set in intentData and read by both request builders, so it must be assigned before initUI
	 * runs.
	 */
	private UserMode usermode;

	@Override
	public void initUI()
	{
		// The two requests run independently and their Handlers can run in either order, so the
		// books and videos sections may be added in either order.
		getMybooks();
		getMyvedios();
		// Header and footer are hidden, so the refresh listener set in setViewListener has nothing
		// visible to drive.
		pullview.hideFooter();
		pullview.hideHeader();
	}

	/**
	 * A NET_COME message carries a BookSelfMode and a NET_FAIL message carries a VolleyError; both
	 * branches stop the title loading started in getMybooks.
	 */
	Handler getMyBookshelfHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME)
			{
				BookSelfMode mode = (BookSelfMode) msg.obj;
				// An empty shelf adds no sub-fragment, so that section is left out instead of
				// shown empty.
				if (mode.getBookmodelist().size() > 0)
				{
					FragmentBookShelfSub sub = new FragmentBookShelfSub();
					addFragmentData(sub, "bookShelf", mode);
					addSubFragment(sub);
				}
				getTAIF().stopTitleLoad();

			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}

	};
	/**
	 * Same contract as the book shelf Handler: VedioSelfMode on NET_COME, VolleyError on NET_FAIL,
	 * with the title loading stopped in both branches.
	 */
	Handler getMyVedioshelfHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME)
			{
				VedioSelfMode mode = (VedioSelfMode) msg.obj;
				if (mode.getVediomodelist().size() > 0)
				{
					FragmentVideoSub sub = new FragmentVideoSub();
					addFragmentData(sub, "vedioShelf", mode);
					addSubFragment(sub);

				}
				getTAIF().stopTitleLoad();
			}
			else if (msg.what == HttpBaseManager.NET_FAIL)
			{
				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
			}
		}

	};

	private void getMybooks()
	{
		Map<String, String> params = new HashMap<String, String>();
		// Concatenating with "" turns a null value into the text "null" instead of failing.
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("bookids", "" + usermode.getS_bookshelf());
		GetMineBookShelfManager manager = new GetMineBookShelfManager(getMyBookshelfHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	private void getMyvedios()
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());
		params.put("vedioids", "" + usermode.getS_vedio());
		GetMineVedioShelfManager manager = new GetMineVedioShelfManager(getMyVedioshelfHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	@Override
	public void findViews()
	{
		super.findViews();

	}

	@Override
	public void setViewListener()
	{
		// Both refresh callbacks below only call onRefreshComplete and reload nothing.
		pullview.setOnRefreshListener(this);

	}

	@Override
	public void intentData(Bundle bundle)
	{
		usermode = MyApplication.curApp().getUserMode();

	}

	@Override
	public void updateUI()
	{

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{

		pullview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		pullview.onRefreshComplete();

	}
}
