/*
 * Shows a two-row menu of drug handbooks, Western and Chinese, built from the parallel arrays
 * title and info. Tapping a row loads that book's top-level entries from Yddb and opens
 * YaoDianCatlogActivity with them. onCreate sets up the title bar and allows search only for users
 * with a non-empty bookshelf. If the database file is absent, it builds the database in a
 * background task behind a progress dialog.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.ToolsListAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.ToolsLvMode;
import com.dorvonix.educate.v2.R;
import com.dorvonix.util.database.yddb.CPMCatalog;
import com.dorvonix.util.database.yddb.PData;
import com.dorvonix.util.database.yddb.Yddb;
import com.ui.toast.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YaoDianActivity extends XListActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private List<ToolsLvMode> list = new ArrayList<ToolsLvMode>();
	private ToolsListAdapter adapter;
	/**
	 * Parallel to info by index, with one row per entry. onItemClick matches rows by these exact
	 * names, so both places must change together.
	 */
	String[] title = new String[] { "西药药典", "中药药典" };
	String[] info = new String[] { "共8700条数据", "共1200条数据" };

	@Override
	public void initUI() {
		super.initUI();
		// Row i gets id i+1, so the first handbook gets id "1" and the second gets id "2".
		for (int i = 0; i < title.length; i++) {
			ToolsLvMode mode = new ToolsLvMode();
			mode.setId((i + 1) + "");
			mode.setName(title[i]);
			mode.setInfo(info[i]);
			list.add(mode);
		}
		adapter = new ToolsListAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("药典大全");
		this.setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YaoDianActivity.this.finish();
			}
		});
		this.addRightView(R.drawable.search, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty bookshelf blocks the search field, so only users who have bought
				// something can search.
				if (MyApplication.curApp().getUserMode().bookshelf.size() <= 0) {
					XToast.getInstance().ShowToastFail("你还没有购买过不能使用搜索");
					return;
				}
				showTitleEdit();
			}
		});

		// Without this, the first tap would have to create the database inside onItemClick.
		if (!Yddb.existsDB()) {
			new InitYDDB().execute("");
		}
	}

	/**
	 * The menu is fixed, so pulling the list has nothing to reload.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void addFragment() {

	}

	@Override
	public void findViews() {
		super.findViews();
	}

	@Override
	public void setViewListener() {
		listview.setOnItemClickListener(this);
	}

	@Override
	public void updateUI() {

	}

	@Override
	public void intentData(Bundle bundle) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The title-bar loading indicator brackets the database queries, which run synchronously
		// on the UI thread.
		this.startTitleLoad();
		// ListView positions count header views, so with one header, position 1 maps to adapter
		// item 0.
		ToolsLvMode mode = adapter.getItem(position
				- listview.getHeaderViewsCount());
		if (mode.getName().equals("西药药典")) {
			// Entries whose parent id is "0". YaoDianCatlogActivity fetches deeper levels with the
			// same call, passing a catalog's own id.
			List<PData> dblist = Yddb.getYDDB(context).getCatalogWithPID("0");
			Intent intent = new Intent(context, YaoDianCatlogActivity.class);
			// YaoDianCatlogActivity reads the entries back from "List" and pushes "Title" onto its
			// breadcrumb title stack.
			intent.putExtra("List", (Serializable) dblist);
			intent.putExtra("Title", mode.getName());
			startActivity(intent);
			activitySwitchLRBounce();
		} else if (mode.getName().equals("中药药典")) {
			// The Chinese handbook has no parent-id levels, so every one of its catalogs is loaded
			// at once.
			List<CPMCatalog> dblist = Yddb.getYDDB(context)
					.getCPMCatalogAll();
			Intent intent = new Intent(context, YaoDianCatlogActivity.class);
			intent.putExtra("List", (Serializable) dblist);
			intent.putExtra("Title", mode.getName());
			startActivity(intent);
			activitySwitchLRBounce();
		}
		this.stopTitleLoad();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so that the left-right closing animation replaces the default
		// one.
		finishActivityLRBounce();
	}

	/** 后台初始化药典数据库 */
	private class InitYDDB extends AsyncTask<String, Integer, String> {

		@Override
		protected void onCancelled() {

		}

		@Override
		protected void onPostExecute(String result) {
			YaoDianActivity.this.hideProgress();
		}

		@Override
		protected void onPreExecute() {
			YaoDianActivity.this.showProgress("初始化药典中...", true, 60000L);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The returned instance is discarded, and the call is made only for its side
				// effect.
				Yddb.getYDDB(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	}
}
