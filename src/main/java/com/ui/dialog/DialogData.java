package com.ui.dialog;

import com.dalridor.event.AbsEvent;
import com.dalridor.text.CreateSSIF;

/**
 * What XDialog and XProgressDialog show: text or spans, the button events, whether back cancels,
 * and for the progress dialog its timeout (ms) and the toast shown when it runs out.
 */
public class DialogData {
	private String con;
	private CreateSSIF spanFactory;
	private AbsEvent okevent;
	private AbsEvent cancelevent;
	private boolean iscancel;
	private long timeouts;
	private String timeoutInfo;

	public String getCon() {
		return con;
	}

	public void setCon(String con) {
		this.con = con;
	}

	public CreateSSIF getSpanFactory() {
		return spanFactory;
	}

	public void setSpanFactory(CreateSSIF spanFactory) {
		this.spanFactory = spanFactory;
	}

	public AbsEvent getOkevent() {
		return okevent;
	}

	public void setOkevent(AbsEvent okevent) {
		this.okevent = okevent;
	}

	public AbsEvent getCancelevent() {
		return cancelevent;
	}

	public void setCancelevent(AbsEvent cancelevent) {
		this.cancelevent = cancelevent;
	}

	public boolean isIscancel() {
		return iscancel;
	}

	public void setIscancel(boolean iscancel) {
		this.iscancel = iscancel;
	}

	public long getTimeouts() {
		return timeouts;
	}

	public void setTimeouts(long timeouts) {
		this.timeouts = timeouts;
	}

	public String getTimeoutInfo() {
		return timeoutInfo;
	}

	public void setTimeoutInfo(String timeoutInfo) {
		this.timeoutInfo = timeoutInfo;
	}
}
