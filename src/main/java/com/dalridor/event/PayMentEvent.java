/*
 * Turns a book or a bobi package into an Alipay order string, passes it to PayTask on a new worker
 * thread, and reads resultStatus out of the reply. The outcome goes back to the main thread and to
 * the PayCallback, if one is set. Each instance carries one item: the constructor used decides
 * whether bookmode or paymode is filled, and getOrderInfo looks at bookmode first.
 */
package com.dalridor.event;

import com.alipay.sdk.app.PayTask;
import com.dorvonix.educate.base.MyApplication;
import com.dorvonix.educate.base.TitleActivity;
import com.dorvonix.educate.mode.BookMode;
import com.dorvonix.educate.mode.ConfigMode;
import com.dorvonix.educate.mode.UserMode;
import com.dorvonix.educate.mode.VedioPlayCountPayMode;
import com.dalridor.network.manager.HttpBaseManager;

import java.util.Locale;
import java.util.Random;

/**
 * Pays for a book or a bobi package through Alipay. The server learns of the payment from
 * Alipay's call to notify_url; the callback here only tells the screen.
 */
public class PayMentEvent extends AbsEvent {
	/**
	 * Set only by the book constructor; when it is null, getOrderInfo takes the package in paymode
	 * instead.
	 */
	private BookMode bookmode;
	private VedioPlayCountPayMode paymode;
	private PayCallback paycallback;

	public interface PayCallback {
		void suc();

		void paywait();

		void fail();
	}

	public PayMentEvent(String type, TitleActivity con, BookMode bookmode) {
		super(type, con);
		this.bookmode = bookmode;
	}

	public PayMentEvent(String type, TitleActivity con,
			VedioPlayCountPayMode paymode) {
		super(type, con);
		this.paymode = paymode;
	}

	public PayMentEvent setPaycallback(PayCallback paycallback) {
		this.paycallback = paycallback;
		return this;
	}

	@Override
	public void doEvent() {
		// Built on the calling thread, so the worker thread only makes the pay call.
		final String orderInfo = getOrderInfo();
		new Thread() {
			public void run() {
				PayTask alipay = new PayTask(con);
				// pay waits for the Alipay flow to end, which is why it runs on this thread rather
				// than the main one.
				final String status = getResultStatus(alipay.pay(orderInfo));
				con.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The callback is read when the result arrives, so a callback set after
						// doEvent but before then still hears it.
						if (paycallback == null)
							return;
						// 9000 = paid, 8000 = still being processed, anything else = not paid.
						if ("9000".equals(status))
							paycallback.suc();
						else if ("8000".equals(status))
							paycallback.paywait();
						else
							paycallback.fail();
					}
				});
			}
		}.start();
	}

	/**
	 * Alipay style order: key="value" pairs joined by &. The fee is in yuan, the modes hold fen.
	 */
	String getOrderInfo() {
		ConfigMode config = MyApplication.curApp().getConfig();
		UserMode user = MyApplication.curApp().getUserMode();
		String subject, body, idkey, idvalue;
		int price;
		if (bookmode != null) {
			subject = "" + bookmode.getBookname();
			body = "购买题库:" + bookmode.getBookname();
			idkey = "book_id";
			idvalue = "" + bookmode.getBookid();
			price = bookmode.getBook_price();
		} else {
			subject = paymode.getBobi() + "播币";
			body = "充值" + paymode.getBobi() + "播币";
			idkey = "bobi";
			idvalue = "" + paymode.getBobi();
			price = paymode.getPrice();
		}
		// Milliseconds followed by a number from 0 to 999 with no padding, e.g. 1234567 and 42
		// give "123456742".
		String out_trade_no = System.currentTimeMillis() + ""
				+ new Random().nextInt(1000);
		String order = "partner=\"" + config.getDEFAULT_PARTNER() + "\"";
		order += "&seller_id=\"" + config.getDEFAULT_SELLER() + "\"";
		order += "&out_trade_no=\"" + out_trade_no + "\"";
		order += "&subject=\"" + subject + "\"";
		order += "&body=\"" + body + "\"";
		// Fen to yuan, with a dot separator under any locale: 1990 gives "19.90" and 5 gives
		// "0.05".
		order += "&total_fee=\"" + String.format(Locale.US, "%.2f", price / 100f) + "\"";
		order += "&notify_url=\"" + HttpBaseManager.PayNotifyUrl + "\"";
		order += "&user_id=\"" + user.getUserid() + "\"";
		order += "&mobile=\"" + user.getPhone() + "\"";
		order += "&" + idkey + "=\"" + idvalue + "\"";
		return order;
	}

	/**
	 * Reads the code from "resultStatus={9000};memo={..};result={..}".
	 */
	static String getResultStatus(String result) {
		String key = "resultStatus={";
		int start = result == null ? -1 : result.indexOf(key);
		if (start < 0)
			return "";
		// For "resultStatus={9000};memo={}", start lands just past "{" and the first "}" after it
		// ends the code, giving "9000". A missing key, null input or no closing brace gives "",
		// which doEvent treats as a failure.
		start += key.length();
		int end = result.indexOf("}", start);
		return end < 0 ? "" : result.substring(start, end);
	}
}
