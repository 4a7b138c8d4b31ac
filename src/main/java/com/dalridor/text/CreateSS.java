/*
 * Appends each span's text to one builder in call order; getSpannableStringBuilder returns that
 * same builder, so later adds show up in it.
 */
package com.dalridor.text;

import android.text.SpannableStringBuilder;

public class CreateSS implements CreateSSIF {
	private SpannableStringBuilder ssb = new SpannableStringBuilder();

	public static CreateSSIF Create() {
		return new CreateSS();
	}

	@Override
	public void addSpan(AbsSpan span) {
		ssb.append(span.getSpan());
	}

	@Override
	public SpannableStringBuilder getSpannableStringBuilder() {
		return ssb;
	}
}
