package com.dalridor.event;

import android.support.v4.app.FragmentActivity;

import com.dorvonix.educate.base.TitleActivityIF;

/**
 * An action bound to a name; dialogs use the name as the button label and run doEvent on a tap.
 */
public abstract class AbsEvent {
	private String name;
	protected FragmentActivity con;

	public AbsEvent(String name, FragmentActivity con) {
		this.name = name;
		this.con = con;
	}

	public abstract void doEvent();

	public String getName() {
		return name;
	}

	/**
	 * The activity as a TitleActivityIF, or null when it is not one.
	 */
	public TitleActivityIF getTAIF() {
		if (con instanceof TitleActivityIF)
			return (TitleActivityIF) con;
		return null;
	}
}
