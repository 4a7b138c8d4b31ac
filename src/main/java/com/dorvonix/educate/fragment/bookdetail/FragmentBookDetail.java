/*
 * Builds the book detail page inside a scroll view. A title fragment with buy and try buttons, an
 * info fragment and a kinds fragment each receive the same BookMode under "bookMode". After they
 * are added, the page asks the server for related books and, on success, appends them as a
 * bookshelf fragment. Pull to refresh is hidden, and both refresh callbacks only end the refresh.
 * Title-menu taps are forwarded to the title fragment.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.fragment.bookshelf.FragmentBookShelfSub;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.UserMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.HttpBaseManager;
import com.dalridor.network.manager.RecommendManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 书籍详情
 * 
 */
public class FragmentBookDetail extends FragmentScrollView implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	FragmentBookDetailTitle fragmenttitle;
	FragmentBookInfo bookinfo;
	FragmentBookKinds bookkinds;
	private BookMode bookmode;
	private UserMode usermode;
	FragmentBookShelfSub recommendfragment;

	public void initUI() {
		pullview.hideFooter();
		pullview.hideHeader();

		fragmenttitle = new FragmentBookDetailTitle();
		bookinfo = new FragmentBookInfo();
		bookkinds = new FragmentBookKinds();
		// Each child gets bookmode under the key "bookMode", which is the key its own intentData
		// reads back.
		this.addFragmentData(fragmenttitle, "bookMode", bookmode);
		this.addFragmentData(bookinfo, "bookMode", bookmode);
		this.addFragmentData(bookkinds, "bookMode", bookmode);

		this.addSubFragment(fragmenttitle);
		this.addSubFragment(bookinfo);
		this.addSubFragment(bookkinds);
		
		// After 500 ms the scroll view is moved back to the top, so the page starts at the top
		// once the children have been added.
		getTAIF().getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.smoothScrollTo(0, 0);
			}
		}, 500);
		
		
		
		getRecommend();
	}
	
	@Override
	public void clickTitleMenu(String tag) {
		// The title fragment acts only on the "试用" tag, which starts the trial question request.
		fragmenttitle.clickTitleMenu(tag);
	}

	private void getRecommend() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());

		params.put("bookid", "" + bookmode.getBookid());
		params.put("booktype", "" + bookmode.getBook_apptype());

		RecommendManager manager = new RecommendManager(getRecommendHandler,
				params, true);
		getTAIF().startTitleLoad();
		manager.get();
	}

	/**
	 * The recommendation fragment is created only on success, so a failed request leaves the page
	 * without that section and shows a toast with the error.
	 */
	Handler getRecommendHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {

				BookSelfMode mode = (BookSelfMode) msg.obj;
				recommendfragment = new FragmentBookShelfSub();
				recommendfragment.setTitles("相关推荐");
				recommendfragment.setTitlesize(18);
				recommendfragment.setTitlecolor(Color.BLACK);
				addFragmentData(recommendfragment, "bookShelf", mode);
				addSubFragment(recommendfragment);
				getTAIF().stopTitleLoad();

			} else if (msg.what == HttpBaseManager.NET_FAIL) {

				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());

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
		if (getArguments() != null) {

			bookmode = (BookMode) getArguments().get("bookMode");

			usermode = MyApplication.curApp().getUserMode();

		}
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Header and footer are hidden in initUI, and both refresh directions only end the refresh
		// without loading anything.
		pullview.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pullview.onRefreshComplete();
	}

}
