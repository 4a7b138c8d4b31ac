package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A video shelf: its type and the videos on it. The list starts empty, never null.
 */
public class VedioSelfMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int type_id;
	private String type_name;
	private List<VedioMode> vediomodelist = new ArrayList<VedioMode>();

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public List<VedioMode> getVediomodelist() {
		return vediomodelist;
	}
}
