/*
 * Event whose doEvent body is empty, so triggering it has no effect.
 */
package com.dalridor.event;

import com.dorvonix.educate.base.BaseActivity;

public class ShowDialogEvent extends AbsEvent {

	public ShowDialogEvent(String name, BaseActivity con) {
		super(name, con);
	}

	@Override
	public void doEvent() {
	}
}
