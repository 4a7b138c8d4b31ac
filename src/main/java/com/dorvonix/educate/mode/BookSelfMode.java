package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

/**
 * A book shelf: its type and the books on it. The list starts empty, never null.
 */
public class BookSelfMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int type_id;
	private String type_name;
	private List<BookMode> bookmodelist = new ArrayList<BookMode>();

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public List<BookMode> getBookmodelist() {
		return bookmodelist;
	}
}
