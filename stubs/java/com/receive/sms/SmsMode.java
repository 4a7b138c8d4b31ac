/*
 * Stand-in for com.receive.sms.SmsMode, part of an SMS library no registry serves: one received
 * text message.
 */
package com.receive.sms;

public class SmsMode {
	public String sender;
	public String body;
}
