/*
 * Builds the paid book detail page. A pay title fragment sits on top, and below it a two-tab block
 * holds the chapter catalog and the ranking; all three receive the same BookMode. The catalog
 * fragment keeps a reference to the pay title so that, after its chapters load, it can pass on the
 * book's total percent. Once the page is built, it requests the user's collected ids for this book
 * and stores them in QuestActivity.collectMap.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.os.Bundle;
import android.os.Handler;

import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BaseMode;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.widget.TabFragmentNonViewPager;
import com.dalridor.network.manager.GetCollectIdsManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 付费详情
 * 
 */
public class FragmentBookDetailPay extends FragmentScrollView{
	FragmentPayBookDetailTitle pbpay;
	private BookMode bookmode;
	private UserMode usermode;
	@Override
	public void initUI() {
		pullview.hideFooter();
		pullview.hideHeader();
		pbpay = new FragmentPayBookDetailTitle();
		this.addFragmentData(pbpay, "bookMode", bookmode);
		this.addSubFragment(pbpay);

		TabFragmentNonViewPager tab = new TabFragmentNonViewPager();

		tab.setFullWidthNum(2);
		FragmentBookCatelog catelogFragment=new FragmentBookCatelog();
		this.addFragmentData(catelogFragment, "bookMode", bookmode);
		catelogFragment.setTitle("目录");
		// Links the catalog to the pay title, which receives setFPercent when the chapters arrive.
		catelogFragment.setPaytitlefragment(pbpay);
		FragmentBookRank rankFragment=new FragmentBookRank();
		this.addFragmentData(rankFragment, "bookMode", bookmode);
		rankFragment.setTitle("排行榜");
		tab.addTab(catelogFragment);//目录
		tab.addTab(rankFragment);//排行榜
		this.addSubFragment(tab);//添加进VIEWGROUP
		
		// After 500 ms the scroll view returns to the top, once the sub fragments and tabs have
		// been added.
		getTAIF().getHandler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mScrollView.smoothScrollTo(0, 0);
			}
		}, 500);
		
		getCollectIds();

	}
	

	
	private void getCollectIds() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", usermode.getUserid() + "");
		params.put("mobile", usermode.getPhone() + "");
		params.put("bookid", bookmode.getBookid() + "");
		// This request sends the type under "booktypeid", while the chapter and recommend requests
		// use "booktype".
		params.put("booktypeid", bookmode.getBook_apptype() + "");
		GetCollectIdsManager manager = new GetCollectIdsManager("getCollectIds",
				getCollectIdsHandler, params, false);
		manager.get();
		getTAIF().startTitleLoad();
	}
	
	
	Handler getCollectIdsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {
				BaseMode mode = (BaseMode) msg.obj;
				// collectIds is a comma-separated id list. Each id is stored as both key and value in
				// the shared QuestActivity.collectMap, so duplicates collapse into one entry.
				// Nothing here removes entries.
				String[] ids = mode.getCollectIds().split(",");
				for (int i = 0; i < ids.length; i++) {
					QuestActivity.collectMap.put(ids[i], ids[i]);
				}
				getTAIF().stopTitleLoad();
			} else if (msg.what == HttpBaseManager.NET_FAIL) {
				getTAIF().stopTitleLoad();
			}

		};
	};

	@Override
	public void setViewListener() {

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
	public void findViews() {
		
	}
}
