/*
 * Shows the header of a paid book's detail screen: last update time, question count, a percentage
 * circle and four buttons that each fetch a different question set. intentData takes the book from
 * the "bookMode" argument and the user from the application. findViews binds the widgets, initUI
 * fills the texts, and setViewListener routes the buttons to onClick. Each click calls
 * getQuestions with its own action name, and getQuestionsHandler either shows a toast for an empty
 * set or opens QuestActivity with the whole container. Other code can move the circle through
 * setFPercent once findViews has run.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.util.TimeUtil;
import com.dorvonix.educate.v2.R;
import com.dorvonix.widget.CirclePercentView;
import com.ui.toast.XToast;
import com.dalridor.network.manager.GetQuestionsManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

public class FragmentPayBookDetailTitle extends BaseFragment implements View.OnClickListener {

    private BookMode bookmode;
    private UserMode usermode;

    private Button bt_random, bt_collect, bt_myerror, bt_allerror;
    private TextView text_updatetime, text_qcount;
    private CirclePercentView percentview;

    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_title_pay, null);
        return rootView;
    }

    public void initUI() {
        super.initUI();
        // The modify time is multiplied by 1000L, so it is read as seconds and converted to
        // milliseconds before formatting; for example 1234 becomes 1234000, and the L suffix makes
        // the product long arithmetic.
        text_updatetime.setText("最后更新时间:" + TimeUtil.getInstance().conLongtimeToSting(bookmode.getBook_modifytime() * 1000L));
        text_qcount.setText("总题目数:" + bookmode.getBook_qcount());
    }

    public void findViews() {
        percentview = (CirclePercentView) rootView.findViewById(R.id.percent_view);
        // The circle starts at zero until setFPercent is called.
        percentview.setFpercent(0f);

        text_updatetime = (TextView) rootView.findViewById(R.id.text_updatetime);
        text_qcount = (TextView) rootView.findViewById(R.id.text_qcount);
        bt_random = (Button) rootView.findViewById(R.id.bt_random);
        bt_collect = (Button) rootView.findViewById(R.id.bt_collect);

        bt_myerror = (Button) rootView.findViewById(R.id.bt_myerror);

        bt_allerror = (Button) rootView.findViewById(R.id.bt_allerror);

    }


    /**
     * percentview is only assigned in findViews, so this must not be called before findViews has
     * run.
     */
    public void setFPercent(float percent) {
        percentview.setFpercent(percent);
    }

    public void setViewListener() {
        bt_random.setOnClickListener(this);
        bt_collect.setOnClickListener(this);
        bt_myerror.setOnClickListener(this);
        bt_allerror.setOnClickListener(this);
    }

    public void intentData(Bundle bundle) {
        if (getArguments() != null) {
            bookmode = (BookMode) getArguments().get("bookMode");
            usermode = MyApplication.curApp().getUserMode();
        }
    }

    public void updateUI() {


    }

    /**
     * All four buttons send the same parameters; only the action string handed to
     * GetQuestionsManager differs between them.
     */
    private void getQuestions(BookMode bookmode, String action) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "" + usermode.getUserid());
        params.put("mobile", "" + usermode.getPhone());
        params.put("bookid", "" + bookmode.getBookid());
        params.put("booktype", "" + bookmode.getBook_apptype());
        GetQuestionsManager manager = new GetQuestionsManager(action, getQuestionsHandler, params, true);
        // The loader stays on until either branch of getQuestionsHandler stops it.
        getTAIF().startTitleLoad();
        manager.get();
    }


    Handler getQuestionsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == HttpBaseManager.NET_COME) {
                QuestContainerMode mode = (QuestContainerMode) msg.obj;

                // For an empty list a toast reports that there is no data and no activity opens,
                // but the loader is still stopped below.
                if (mode.getList().size() <= 0) {
                    XToast.getInstance().ShowToastSuc("无该项数据");

                } else {
                    Intent intent = new Intent(ct, QuestActivity.class);
                    // The whole container goes into the intent, so QuestContainerMode has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("questions", mode);

                    // arg1 comes from the manager's message. Only a value other than 1 adds
                    // isChapter=false; for 1 the extra is left out and QuestActivity's own default
                    // applies.
                    if (msg.arg1 != 1) {//isChapter=false
                        intent.putExtra("isChapter", false);
                    }

                    ct.startActivity(intent);
                    // The left-right switch animation is requested right after the new activity
                    // starts.
                    getTAIF().activitySwitchLRBounce();
                }
                getTAIF().stopTitleLoad();
            } else if (msg.what == HttpBaseManager.NET_FAIL) {
                VolleyError ve = (VolleyError) msg.obj;

                getTAIF().stopTitleLoad();
                XToast.getInstance().ShowToastFail("获取题库网络异常" + ve.toString());
            }

        }
    };


    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the four buttons; any other view does
        // nothing.
        if (v == bt_random) {

            getQuestions(bookmode, "getRandomQuestions");
        } else if (v == bt_collect) {
            getQuestions(bookmode, "getCollect");
        } else if (v == bt_myerror) {
            getQuestions(bookmode, "getMyErrorQuestions");
        } else if (v == bt_allerror) {
            getQuestions(bookmode, "getSystemError");
        }

    }
}
