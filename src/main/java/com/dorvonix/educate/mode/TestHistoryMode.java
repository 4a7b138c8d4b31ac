package com.dorvonix.educate.mode;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved progress of one chapter test: the chosen options by question and the last page. The map
 * starts empty, never null.
 */
public class TestHistoryMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int bookid;
	private int booktypeid;
	private int chapterid;
	/** 上次做到的题的序号 */
	private int lastidx;
	private Map<String, Integer> map = new HashMap<String, Integer>();

	public void setBookid(int bookid) {
		this.bookid = bookid;
	}
	public void setBooktypeid(int booktypeid) {
		this.booktypeid = booktypeid;
	}
	public void setChapterid(int chapterid) {
		this.chapterid = chapterid;
	}
	public int getLastidx() {
		return lastidx;
	}
	public void setLastidx(int lastidx) {
		this.lastidx = lastidx;
	}
	public Map<String, Integer> getMap() {
		return map;
	}
}
