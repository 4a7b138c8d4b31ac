/*
 * Builds the bookshelf page as a stack of sub-fragments inside a pull-to-refresh scroll view.
 * intentData takes the current user, and initUI hides the pull header and footer and requests the
 * shelf with the user's phone and id. On success, bookshelfHandler adds an ad fragment, then a
 * tools fragment, then one FragmentBookShelfSub per non-empty shelf, in that order. An object
 * passed in through ObjCallback is kept and forwarded to the ad fragment, whether it arrives
 * before or after that fragment exists. Pull gestures only end the refresh state and do not reload
 * anything.
 */
package com.dorvonix.educate.fragment.bookshelf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorvonix.educate.base.FragmentScrollView;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.fragment.FragmentAdView;
import com.dorvonix.educate.mode.BookSelfMode;
import com.dorvonix.educate.mode.BookShelfContainerMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.listener.ObjBradgeIF;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetBookShelfManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentBookShelf extends FragmentScrollView implements PullToRefreshBase.OnRefreshListener2<ScrollView>, ObjBradgeIF {

    private UserMode usermode;
    private BookShelfContainerMode bookshelfcontainermode;

    private FragmentAdView adview;


    FragmentToolsSub tools;
    private Object obj;

    public void initUI() {
        pullview.hideFooter();
        pullview.hideHeader();

        Map<String, String> params = new HashMap<String, String>();
        // The phone is put in as is, not concatenated with "", so unlike the id it is not turned
        // into a string here.
        params.put("mobile", usermode.getPhone());
        params.put("id", "" + usermode.getUserid());
        GetBookShelfManager httpmanager = new GetBookShelfManager(bookshelfHandler, params, true);
        httpmanager.get();

        // Stopped again by either branch of bookshelfHandler.
        super.getTAIF().startTitleLoad();
    }

    public void findViews() {
        super.findViews();
    }

    public void setViewListener() {
        pullview.setOnRefreshListener(this);
    }

    public void intentData(Bundle bundle) {
        usermode = MyApplication.curApp().getUserMode();
    }

    public void updateUI() {

    }

    Handler bookshelfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
                bookshelfcontainermode = (BookShelfContainerMode) msg.obj;

                getTAIF().stopTitleLoad();

                adview = new FragmentAdView();
                // Passes on the object stored by an earlier ObjCallback. If none has arrived yet
                // this is null, and a later ObjCallback forwards the object directly.
                adview.ObjCallback(obj);
                // The ad fragment gets the whole container under the "Container" key.
                addFragmentData(adview, "Container", bookshelfcontainermode);
                addSubFragment(adview);
                //工具
                tools = new FragmentToolsSub();
                tools.setTitles("工具");
                addSubFragment(tools);
                //图书
                for (BookSelfMode bookshelf : bookshelfcontainermode.getBookshelflist()) {
                    // Shelves with an empty book list get no sub-fragment, so a reply holding only
                    // empty shelves shows just the ad and tools sections.
                    if (bookshelf.getBookmodelist().size() > 0) {
                        FragmentBookShelfSub sub = new FragmentBookShelfSub();
                        // "bookShelf" is the key FragmentBookShelfSub.intentData reads back.
                        addFragmentData(sub, "bookShelf", bookshelf);
                        addSubFragment(sub);
                    }
                }

            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError ve = (VolleyError) msg.obj;

                getTAIF().stopTitleLoad();
                XToast.getInstance().ShowToastFail("网络异常" + ve.toString());
            }

        }
    };

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Only clears the refresh indicator; no request is sent.
        pullview.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pullview.onRefreshComplete();

    }


    /**
     * 广告回调 接口
     */
    @Override
    public void ObjCallback(Object obj) {
        // Stored so that the ad fragment created later in bookshelfHandler can still receive it.
        this.obj = obj;
        if (adview != null) {
            adview.ObjCallback(obj);
        }
    }

}
