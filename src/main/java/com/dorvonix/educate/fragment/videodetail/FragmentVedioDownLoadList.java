/*
 * Lists every entry in the download manager's map of downloaded videos. initUI fills the list
 * once, then binds it to a VedioDownloadListAdapter. Clicks and refreshes do nothing here, so the
 * list does not change while the screen stays open.
 */
package com.dorvonix.educate.fragment.videodetail;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.VedioDownloadListAdapter;
import com.dorvonix.educate.base.BasePullRefreshListViewFragment;
import com.youku.service.download.DownloadInfo;
import com.youku.service.download.DownloadManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class FragmentVedioDownLoadList extends BasePullRefreshListViewFragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView>{

	private VedioDownloadListAdapter adapter;
	private ArrayList<DownloadInfo> list=new ArrayList<DownloadInfo>();

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void initUI() {
		super.initUI();
		
		getList();
		
		adapter=new VedioDownloadListAdapter(ct, list);
		pullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	
	private void getList(){
		// The list is cleared first, so calling this again rebuilds it from the download manager's
		// current map.
		list.clear();
		DownloadManager downloadManager = DownloadManager.getInstance();
		Iterator iter = downloadManager.getDownloadedData().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			DownloadInfo info = (DownloadInfo) entry.getValue();
			list.add(info);
		}
	}

}
