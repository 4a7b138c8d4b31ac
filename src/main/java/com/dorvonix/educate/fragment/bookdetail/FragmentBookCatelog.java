/*
 * Shows a book's chapter list in a linear list view and passes the book's overall progress percent
 * up to the pay title fragment. initUI starts the chapter request through getChapters, which reads
 * bookmode and usermode, and those are set only in intentData. The reply arrives on
 * getChaptersHandler. It appends the chapters to list, builds the adapter, binds the list view and
 * stops the title loader that getChapters started.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.dorvonix.educate.adapter.BookCataLogAdapter;
import com.dorvonix.educate.base.BaseListFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookCataLogMode;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.ChapterContainerMode;
import com.dorvonix.educate.mode.UserMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetChapterManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 目录
 * 
 */
public class FragmentBookCatelog extends BaseListFragment {

	private BookCataLogAdapter adapter;
	/**
	 * Chapters are only ever appended to this list, so a second successful reply would add its
	 * chapters after the first set.
	 */
	private List<BookCataLogMode> list = new ArrayList<BookCataLogMode>();
	private BookMode bookmode;
	private UserMode usermode;
	/**
	 * Set by the owning pay detail fragment before it is shown. If it is null, the total percent
	 * is simply not forwarded.
	 */
	private FragmentPayBookDetailTitle paytitlefragment;

	@Override
	public void initUI() {
		super.initUI();
		super.useLinearListView();
		getChapters();
	}

	Handler getChaptersHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// NET_COME carries a ChapterContainerMode in obj and NET_FAIL carries a VolleyError. Any other
			// code leaves the title loader running.
			if (msg.what == HttpBaseManager.NET_COME) {

				ChapterContainerMode mode = (ChapterContainerMode) msg.obj;
				FragmentBookCatelog.this.list.addAll(mode.getList());
				// A new adapter is built over the whole list on each success, and the linear list
				// view is rebound to it.
				adapter = new BookCataLogAdapter(ct, list,
						FragmentBookCatelog.this);
				linear_listview.setAdapter(adapter);
				linear_listview.bindLinearLayout();
				getTAIF().stopTitleLoad();
				if (getPaytitlefragment() != null) {
					getPaytitlefragment().setFPercent(mode.getTotalpercent());
				}
			} else if (msg.what == HttpBaseManager.NET_FAIL) {

				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());

			}

		};
	};

	private void getChapters() {
		Map<String, String> params = new HashMap<String, String>();
		// Each value becomes a String by concatenation with an empty string before it goes into
		// the request parameters.
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());

		params.put("bookid", "" + bookmode.getBookid());
		params.put("booktype", "" + bookmode.getBook_apptype());

		GetChapterManager manager = new GetChapterManager(getChaptersHandler,
				params, true);
		// The loader is started before the request is sent, so that either handler branch can stop
		// it.
		getTAIF().startTitleLoad();
		manager.get();

	}

	public FragmentPayBookDetailTitle getPaytitlefragment() {
		return paytitlefragment;
	}

	public void setPaytitlefragment(
			FragmentPayBookDetailTitle paytitlefragment) {
		this.paytitlefragment = paytitlefragment;
	}

	@Override
	public void findViews() {
		super.findViews();

	}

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

}
