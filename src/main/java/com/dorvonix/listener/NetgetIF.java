package com.dorvonix.listener;

/**
 * A page that loads its data when it is selected.
 */
public interface NetgetIF {
	public void netGet();
}
