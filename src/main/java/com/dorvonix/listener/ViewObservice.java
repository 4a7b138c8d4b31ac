package com.dorvonix.listener;

/**
 * 视图观察者: told when the visible page has changed.
 */
public interface ViewObservice {
	public void notifyPositionChange();
}
