/*
 * Stand-in for com.receive.sms.SmsMatch, part of an SMS library no registry serves.
 * matchRegistCode returns the first run of 4 to 6 digits (not part of a longer number), or null.
 */
package com.receive.sms;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsMatch {

	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

	public static String matchRegistCode(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = CODE.matcher(text);
		return m.find() ? m.group() : null;
	}
}
