package com.dalridor.text;

import android.text.SpannableStringBuilder;

/**
 * Collects spans in order; the dialog shows the joined result.
 */
public interface CreateSSIF {
	void addSpan(AbsSpan span);

	SpannableStringBuilder getSpannableStringBuilder();
}
