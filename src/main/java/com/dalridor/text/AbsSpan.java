package com.dalridor.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece of text plus the span objects (colour, size, ...) laid over all of it.
 */
public abstract class AbsSpan {
	protected String content = "";
	protected List<Object> spanobjs = new ArrayList<Object>();

	public void setContent(String content) {
		this.content = content;
	}

	public void addSpanObj(Object obj) {
		spanobjs.add(obj);
	}

	public abstract CharSequence getSpan();
}
