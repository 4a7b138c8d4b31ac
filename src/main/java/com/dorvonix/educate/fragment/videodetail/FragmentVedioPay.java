/*
 * Shows the payment options from the application-wide video pay config as a static list and starts
 * a payment when one is tapped. initUI copies the config into the fragment's list and binds it
 * through VedioPayListAdapter. onItemClick builds a PayMentEvent for the tapped entry and attaches
 * paycallback, which closes the hosting activity one second after a successful payment.
 */
package com.dorvonix.educate.fragment.videodetail;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.adapter.VedioPayListAdapter;
import com.dorvonix.educate.base.BasePullRefreshListViewFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dalridor.event.PayMentEvent;

import java.util.ArrayList;

public class FragmentVedioPay extends BasePullRefreshListViewFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private VedioPayListAdapter adapter;
    private ArrayList<VedioPlayCountPayMode> list = new ArrayList<VedioPlayCountPayMode>();

    @Override
    public void initUI() {
        super.initUI();
        pullListView.hideFooter();
        pullListView.hideHeader();
        pullListView.setMode(PullToRefreshBase.Mode.DISABLED);

        // Clearing first keeps a repeated initUI from appending a second copy of the config
        // entries.
        list.clear();
        list.addAll(MyApplication.curApp().getVedioPayConfig());

        adapter = new VedioPayListAdapter(ct, list);
        pullListView.setAdapter(adapter);
        pullListView.getRefreshableView().setDivider(new ColorDrawable(0xffeeeeee));
        pullListView.getRefreshableView().setDividerHeight(1);

        pullListView.getRefreshableView().setOnItemClickListener(this);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Only suc acts: it waits 1000 ms, then finishes the activity and plays the bounce transition
     * in that order. paywait and fail do nothing.
     */
    PayMentEvent.PayCallback paycallback = new PayMentEvent.PayCallback() {

        @Override
        public void suc() {
            getTAIF().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getTAIF().finishActivity();
                    getTAIF().activitySwitchLRBounce();
                };
            }, 1000);
        }

        @Override
        public void paywait() {
        }

        @Override
        public void fail() {
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so they are subtracted to index the adapter. With
        // one header, a tap at position 1 selects item 0.
        int headviewcount = pullListView.getRefreshableView().getHeaderViewsCount();
        VedioPlayCountPayMode mode = adapter.getItem(position - headviewcount);
        try {
            PayMentEvent event = new PayMentEvent("alipay", getTitleActivity(), mode);
            event.setPaycallback(paycallback);
            event.doEvent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
