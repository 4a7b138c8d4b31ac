/*
 * Shows a ranking list for one book inside the book-detail screen. intentData reads the book from
 * the "bookMode" argument and the current user from the application. initUI then passes those ids
 * to GetRankManager. getRanksHandler receives the result, appends the ranks to the list and binds
 * them to the inherited linear list view. The title loader started before the request is stopped
 * on success and on failure, while a FragmentPayBookDetailTitle handed in through the setter is
 * only stored.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.android.volley.VolleyError;
import com.dorvonix.educate.adapter.BookRankAdapter;
import com.dorvonix.educate.base.BaseListFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.RankMode;
import com.dorvonix.educate.mode.RankModeContainer;
import com.dorvonix.educate.mode.UserMode;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetRankManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentBookRank extends BaseListFragment {

    private BookMode bookmode;
    private UserMode usermode;
    private FragmentPayBookDetailTitle paytitlefragment;

    private BookRankAdapter adapter;
    /**
     * Backing list for the adapter; the ranks from each successful response are added to whatever
     * it already holds.
     */
    private List<RankMode> list = new ArrayList<RankMode>();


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
            // getRanks reads both fields set here, so they must be filled before initUI runs.
            bookmode = (BookMode) getArguments().get("bookMode");
            usermode = MyApplication.curApp().getUserMode();
        }
    }

    @Override
    public void updateUI() {

    }

    public void initUI() {
        super.initUI();
        // Runs after the base class's initUI, so the handler can later bind into linear_listview.
        getRanks();
    }


    private void getRanks() {
        // Each value becomes a string by concatenation with "", so a user id of 42 is sent as
        // "42".
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + usermode.getUserid());
        params.put("mobile", "" + usermode.getPhone());
        params.put("bookid", "" + bookmode.getBookid());
        params.put("booktype", "" + bookmode.getBook_apptype());
        GetRankManager manager = new GetRankManager(getRanksHandler, params, true);
        // The loader stays on until the handler sees NET_COME or NET_FAIL.
        getTAIF().startTitleLoad();
        manager.get();
    }

    Handler getRanksHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A NET_COME message carries a RankModeContainer and a NET_FAIL message carries a VolleyError.
            // Any other code is ignored and leaves the title loader running.
            if (msg.what == HttpBaseManager.NET_COME) {
                RankModeContainer mode = (RankModeContainer) msg.obj;
                list.addAll(mode.getList());
                // A new adapter is built over the whole list on each success, and bindLinearLayout
                // then places the rows in the linear list view.
                adapter = new BookRankAdapter(ct, list);
                linear_listview.setAdapter(adapter);
                linear_listview.bindLinearLayout();
                getTAIF().stopTitleLoad();
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError ve = (VolleyError) msg.obj;
                getTAIF().stopTitleLoad();
                // The toast text ends with the VolleyError's toString, so it shows the error type
                // and message.
                XToast.getInstance().ShowToastFail("RNAK网络异常" + ve.toString());
            }
        }
    };

    /**
     * Getter and setter for the title fragment; nothing else in this class reads it.
     */
    public FragmentPayBookDetailTitle getPaytitlefragment() {
        return paytitlefragment;
    }

    public void setPaytitlefragment(FragmentPayBookDetailTitle paytitlefragment) {
        this.paytitlefragment = paytitlefragment;
    }
}
