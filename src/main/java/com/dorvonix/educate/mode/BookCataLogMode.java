/*
 * Serializable holder for one catalogue chapter, with its ids, title, question count, completion
 * fraction and last question, filled through setters. The static totalpercent is one value shared
 * by every instance, not a per-chapter field.
 */
package com.dorvonix.educate.mode;

/**
 * One chapter of a book's catalogue.
 */
public class BookCataLogMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	/** 整本书的完成率, set by GetChapterManager for the last loaded book */
	public static float totalpercent;

	/** 章节ID */
	private int cid;
	/** 章节名 */
	private String title;
	/**
	 * Book that this chapter belongs to.
	 */
	private int bookid;
	/** 书的类型ID */
	private int typeid;
	/** 章节题目数 */
	private int totalcount;
	/** 完成率 0..1 */
	private float percent;
	/** 上次做到的题 */
	private int lastqid;

	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getBookid() {
		return bookid;
	}
	public void setBookid(int bookid) {
		this.bookid = bookid;
	}
	public int getTypeid() {
		return typeid;
	}
	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}
	public int getTotalcount() {
		return totalcount;
	}
	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
	public float getPercent() {
		return percent;
	}
	/**
	 * Stored as given. Nothing here clamps the value to the 0..1 range that the field's comment
	 * states.
	 */
	public void setPercent(float percent) {
		this.percent = percent;
	}
	public void setLastqid(int lastqid) {
		this.lastqid = lastqid;
	}
}
