/*
 * Fragment wrapping a PullToRefreshListView from fragment_refresh_listview and registering itself
 * as the listener for both pull directions. Each pull only schedules onRefreshComplete 500 ms
 * later on the host TitleActivityIF's handler, so the indicator shows briefly and no data is
 * reloaded here.
 */
package com.dorvonix.educate.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorvonix.educate.v2.R;

public class BasePullRefreshListViewFragment extends BaseFragment
implements PullToRefreshBase.OnRefreshListener2<ListView>{
	public PullToRefreshListView pullListView;
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_refresh_listview, null);
		return rootView;
	}

	@Override
	public void intentData(Bundle savedInstanceState) {
		
	}

	@Override
	public void findViews() {
		pullListView=rootView.findViewById(R.id.pull_refresh_listview);
        // A divider height of 0 removes the gaps between rows of the inner ListView.
        pullListView.getRefreshableView().setDividerHeight(0);
		
	}

	@Override
	public void setViewListener() {
		pullListView.setOnRefreshListener(this);
		
		
	}

	@Override
	public void updateUI() {
		
		
	}
	 private void onRefreshCom() {
			// Relies on getTAIF, so the host must be a TitleActivity whose handler is not null.
			// The posted runnable still runs after the delay even if the fragment has been removed
			// by then.
			getTAIF().getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					pullListView.onRefreshComplete();
				}
			}, 500);

		}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshCom();
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshCom();
		
	}

}
