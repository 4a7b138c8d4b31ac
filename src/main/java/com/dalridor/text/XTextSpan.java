/*
 * Every collected span object covers the whole content; a null content shows as "null" because of
 * the string concatenation.
 */
package com.dalridor.text;

import android.text.SpannableString;
import android.text.Spanned;

public class XTextSpan extends AbsSpan {

	@Override
	public CharSequence getSpan() {
		SpannableString ss = new SpannableString("" + content);
		for (Object obj : spanobjs) {
			ss.setSpan(obj, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
