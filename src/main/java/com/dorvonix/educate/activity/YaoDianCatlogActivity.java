/*
 * Displays one level of the drug-handbook hierarchy, reused for every depth. Each instance gets a
 * list of PData entries and a title through its intent. Tapping a catalog opens another instance
 * with that catalog's children or medicines, and tapping a medicine opens ActivityWebView with
 * HTML built from it. The static titleVec serves as a breadcrumb stack shared by all instances:
 * intentData pushes the title, initUI joins the stack into the title bar, and finish pops it.
 * Users with an empty bookshelf can open only the first three rows.
 */
package com.dorvonix.educate.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.SeachHistoryAdapter;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.util.database.yddb.CPMCatalog;
import com.dorvonix.util.database.yddb.CPMedicine;
import com.dorvonix.util.database.yddb.Catalog;
import com.dorvonix.util.database.yddb.Medicine;
import com.dorvonix.util.database.yddb.PData;
import com.dorvonix.util.database.yddb.Yddb;
import com.ui.toast.XToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class YaoDianCatlogActivity extends XListActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * Filled from the intent in intentData and shown through the adapter.
	 */
	private List<PData> list = new ArrayList<PData>();
	private SeachHistoryAdapter adapter;
	/**
	 * Static, so it outlives single instances. Every instance pushes exactly one title and pops
	 * one in finish, which keeps the stack aligned with the activity back stack.
	 */
	public static Vector<String> titleVec = new Vector<String>();
	/**
	 * Built once in initUI. Because it is an instance field, the text never grows across
	 * instances.
	 */
	private String titleV = "";

	@Override
	public void initUI() {
		super.initUI();
		adapter = new SeachHistoryAdapter(list, this);
		listview.setAdapter(adapter);
		// Every title is followed by a slash, so a stack of A then B gives "A/B/".
		for (int i = 0; i < titleVec.size(); i++) {
			titleV += titleVec.elementAt(i) + "/";
		}
		if (titleV != null)
			setTitle(titleV + "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setLeftMenu("返回", 0, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YaoDianCatlogActivity.this.finish();
			}
		});
	}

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
		// The cast is unchecked, so every element sent under "List" must be a PData subtype for
		// the instanceof dispatch to work.
		List<PData> tlist = (List<PData>) getIntent().getSerializableExtra(
				"List");
		list.addAll(tlist);
		// The concatenation stores "null" as text when the "Title" extra is missing, so exactly
		// one element is still pushed for finish to pop.
		titleVec.add("" + getIntent().getStringExtra("Title"));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The header count is subtracted because ListView positions include header views.
		int idx = position - listview.getHeaderViewsCount();
		if (MyApplication.curApp().getUserMode().bookshelf.size() <= 0) {
			// Only rows 0, 1 and 2 stay open without a purchase; row 3 and later show a toast and
			// stop.
			if (idx > 2) {
				XToast.getInstance().ShowToastFail("你还没有购买过只能使用少量功能");
				return;
			}
		}
		PData ob = adapter.getItem(idx);
		// The runtime type of the entry decides what to do next: open a sub-level, or show a
		// detail page.
		if (ob instanceof Catalog) {
			List<PData> dblist = Yddb.getYDDB(context).getCatalogWithPID(
					"" + ((Catalog) ob).CatalogID);
			// A Western catalog with sub-catalogs opens them; otherwise its medicines open. If it
			// has neither, the tap does nothing.
			if (dblist.size() > 0) {
				Intent intent = new Intent(context, YaoDianCatlogActivity.class);
				intent.putExtra("List", (Serializable) dblist);
				intent.putExtra("Title", ((Catalog) ob).CatalogName);
				startActivity(intent);
				activitySwitchLRBounce();
			} else {
				List<Medicine> list = Yddb.getYDDB(context)
						.getMedicineWithCatalogID(
								"" + ((Catalog) ob).CatalogID);
				if (list.size() > 0) {
					Intent intent = new Intent(context,
							YaoDianCatlogActivity.class);
					intent.putExtra("List", (Serializable) list);
					intent.putExtra("Title", ((Catalog) ob).CatalogName);
					startActivity(intent);
					activitySwitchLRBounce();
				}
			}
		} else if (ob instanceof Medicine) {
			// The HTML is passed as the "html" extra, prefixed with "" so that null travels as
			// text, and the page opens with an up-down transition.
			String html = this.getWebviewData(((Medicine) ob).copy());
			Intent intent = new Intent(context, ActivityWebView.class);
			intent.putExtra("html", "" + html);
			startActivity(intent);
			this.activitySwitchUD();
		} else if (ob instanceof CPMCatalog) {
			// Chinese catalogs lead straight to medicines, and they open even when the list is
			// empty.
			List<CPMedicine> cpmmevec = Yddb.getYDDB(context)
					.getCPMMedicineWithCPMCatalogID(
							"" + ((CPMCatalog) ob).CPMCatalogID);
			Intent intent = new Intent(context, YaoDianCatlogActivity.class);
			intent.putExtra("List", (Serializable) cpmmevec);
			intent.putExtra("Title", ((CPMCatalog) ob).CPMCatalogName);
			startActivity(intent);
			activitySwitchLRBounce();
		} else if (ob instanceof CPMedicine) {
			String html = this.getWebviewDataCPM(((CPMedicine) ob).copy());
			Intent intent = new Intent(context, ActivityWebView.class);
			intent.putExtra("html", "" + html);
			startActivity(intent);
			this.activitySwitchUD();
		}
	}

	@Override
	public void finish() {
		super.finish();
		finishActivityLRBounce();
		// The size check stops removeElementAt(-1) from throwing when the stack is empty, for
		// example after the static was reset.
		if (titleVec.size() > 0) {
			titleVec.removeElementAt(titleVec.size() - 1);
		}
	}
}
