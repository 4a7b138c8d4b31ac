/*
 * Wraps a list of VedioSelfMode entries for a shelf; like VedioMode, its compareTo treats every
 * instance as equal.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class VedioShelfContainerMode extends BaseMode implements Comparable<VedioShelfContainerMode> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as an empty list, so the getter returns a usable list until the setter is given null;
	 * the setter keeps the caller's list object itself, so later changes to it show through.
	 */
	private List<VedioSelfMode> vedioshelflist=new ArrayList<VedioSelfMode>();

	public List<VedioSelfMode> getVedioshelflist() {
		return vedioshelflist;
	}

	public void setVedioshelflist(List<VedioSelfMode> vedioshelflist) {
		this.vedioshelflist = vedioshelflist;
	}

	@Override
	public int compareTo(VedioShelfContainerMode another) {
		return 0;
	}

}
