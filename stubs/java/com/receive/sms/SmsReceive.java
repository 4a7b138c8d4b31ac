/*
 * Stand-in for com.receive.sms.SmsReceive, part of an SMS library no registry serves.
 * registSmsReceive registers (on the application context, replacing an earlier registration) a
 * receiver for android.provider.Telephony.SMS_RECEIVED; each received message (the parts of one
 * broadcast joined) goes to the handler as what=999, obj=SmsMode.
 */
package com.receive.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

public class SmsReceive {

	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	public static final int MSG_SMS = 999;
	private static SmsReceive instance;
	private Context registeredOn;
	private BroadcastReceiver receiver;

	public static synchronized SmsReceive getInstence() {
		if (instance == null) {
			instance = new SmsReceive();
		}
		return instance;
	}

	public void registSmsReceive(Context ct, final Handler handler) {
		if (receiver != null) {
			try {
				registeredOn.unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				SmsMode mode = read(intent);
				if (mode != null) {
					handler.obtainMessage(MSG_SMS, mode).sendToTarget();
				}
			}
		};
		registeredOn = ct.getApplicationContext();
		IntentFilter filter = new IntentFilter(SMS_RECEIVED);
		filter.setPriority(1000);
		if (Build.VERSION.SDK_INT >= 33) {
			registeredOn.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			registeredOn.registerReceiver(receiver, filter);
		}
	}

	private static SmsMode read(Intent intent) {
		Bundle extras = intent.getExtras();
		Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
		if (pdus == null) {
			return null;
		}
		String format = intent.getStringExtra("format");
		SmsMode mode = new SmsMode();
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage m = format == null ? SmsMessage.createFromPdu((byte[]) pdu)
					: SmsMessage.createFromPdu((byte[]) pdu, format);
			if (m == null) {
				continue;
			}
			if (mode.sender == null) {
				mode.sender = m.getOriginatingAddress();
			}
			body.append(m.getMessageBody());
		}
		mode.body = body.toString();
		return mode;
	}
}
