/*
 * Shows a book's cover, name and price, with a buy button and a try button. Buying needs a
 * logged-in user. Without one, the current activity closes and the login screen opens. Otherwise
 * an "alipay" PayMentEvent runs, and on success the book id is added to the user's bookshelf and
 * the activity closes one second later. Trying requests trial questions through getQuestions and
 * opens QuestActivity when the reply holds any. The parent detail fragment also forwards
 * title-menu taps here through clickTitleMenu.
 */
package com.dorvonix.educate.fragment.bookdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.dorvonix.educate.activity.LoginActivity;
import com.dorvonix.educate.activity.QuestActivity;
import com.dorvonix.educate.base.BaseFragment;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.QuestContainerMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.v2.R;
import com.ui.toast.XToast;
import com.dalridor.event.PayMentEvent;
import com.dalridor.network.NM;
import com.dalridor.network.manager.GetQuestionsManager;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买免费试用
 * 
 */
public class FragmentBookDetailTitle extends BaseFragment implements
		View.OnClickListener {

	private ImageView image_bookbg;
	private TextView text_bookname;
	private TextView text_payinfo;
	private Button but_pay, but_try;
	private BookMode bookmode;
	private UserMode usermode;

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_detail_title, null);

		return rootView;
	}

	@Override
	public void initUI() {
		super.initUI();
		if (bookmode != null) {
			String url = bookmode.getBook_img_url();
			// A null URL, or one of 7 characters or fewer, skips the image request and leaves the
			// view as the layout set it.
			if (url != null && url.length() > 7) {
				NM.getInstance()
						.getNwif()
						.getImage(image_bookbg, url, R.drawable.adbg);
			}
			text_bookname.setText(bookmode.getBookname());
			// The stored price is divided by 100 and shown with two decimals, so 1990 becomes
			// "19.90 ￥".
			String price = String.format("%.2f",
					(bookmode.getBook_price() / 100f));
			text_payinfo.setText(price + " ￥");
		}

	}

	public void findViews() {
		image_bookbg = (ImageView) rootView.findViewById(R.id.image_bookbg);
		text_bookname = (TextView) rootView.findViewById(R.id.text_bookname);
		text_payinfo = (TextView) rootView.findViewById(R.id.text_payinfo);
		but_pay = (Button) rootView.findViewById(R.id.but_pay);
		but_try = (Button) rootView.findViewById(R.id.but_try);
	}

	@Override
	public void setViewListener() {
		but_pay.setOnClickListener(this);
		but_try.setOnClickListener(this);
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
	public void onClick(View v) {

		if (but_pay == v) {

			// A user id of zero or below counts as not logged in.
			if (usermode.getUserid() <= 0) {
				String text = ct.getResources().getString(
						R.string.noneLoginToast);
				XToast.getInstance().ShowToastFail(text);
				// The detail activity is closed before the login activity starts, and
				// activitySwitchUD applies the transition.
				getActivity().finish();
				Intent intent = new Intent(ct, LoginActivity.class);
				ct.startActivity(intent);
				getTAIF().activitySwitchUD();

			} else {
				// Any exception from building or running the payment event is printed to the stack
				// trace and otherwise ignored, so the page stays as it was.
				try {
					PayMentEvent payment = new PayMentEvent("alipay",
							getTitleActivity(), bookmode);
					payment.setPaycallback(paycallback);
					payment.doEvent();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		} else if (v == but_try) {

			clickTitleMenu("试用");

		}

	}

	PayMentEvent.PayCallback paycallback = new PayMentEvent.PayCallback() {

		@Override
		public void suc() {
			// Closing the activity is delayed one second on the title activity's handler, while
			// the bookshelf update below runs at once.
			getTAIF().getHandler().postDelayed(new Runnable() {

				@Override
				public void run() {
					getTAIF().finishActivity();
					getTAIF().activitySwitchLRBounce();
				}
			}, 1000);

			// The book id, as text, becomes a key in the user's bookshelf map, added before the
			// delayed close runs.
			MyApplication.curApp().getUserMode().bookshelf.put(bookmode.getBookid()+"", new Object());
		}

		@Override
		public void paywait() {
		}

		@Override
		public void fail() {

		}
	};

	@Override
	public void clickTitleMenu(String tag) {
		super.clickTitleMenu(tag);
		// Only "试用" starts a request. Any other tag reaches just the base class.
		if (tag.equals("试用")) {
			this.getQuestions(bookmode, "getTryQuestions");

		}
	}

	private void getQuestions(BookMode item, String action) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "" + usermode.getUserid());
		params.put("mobile", "" + usermode.getPhone());

		params.put("bookid", "" + item.getBookid());
		params.put("booktype", "" + item.getBook_apptype());
		GetQuestionsManager manager = new GetQuestionsManager(action,
				getQuestionsHandler, params, true);
		getTAIF().startTitleLoad();
		manager.get();

	}

	Handler getQuestionsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HttpBaseManager.NET_COME) {

				QuestContainerMode mode = (QuestContainerMode) msg.obj;

				// An empty question list shows a toast and opens nothing. The loader is stopped
				// either way.
				if (mode.getList().size() <= 0) {
					XToast.getInstance().ShowToastSuc("无该项数据");
				} else {
					Intent intent = new Intent(ct, QuestActivity.class);
					intent.putExtra("questions", mode);
					// Unless the message's arg1 is 1, QuestActivity receives isChapter=false. When
					// arg1 is 1, that extra is left out.
					if (msg.arg1 != 1) {
						intent.putExtra("isChapter", false);
					}
					ct.startActivity(intent);
					getTAIF().activitySwitchLRBounce();
				}
				getTAIF().stopTitleLoad();

			} else if (msg.what == HttpBaseManager.NET_FAIL) {

				VolleyError ve = (VolleyError) msg.obj;
				getTAIF().stopTitleLoad();
				XToast.getInstance().ShowToastFail("网络异常" + ve.toString());

			}

		};
	};

}
