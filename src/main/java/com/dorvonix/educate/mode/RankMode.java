/*
 * Serializable row of a book's ranking: the user's id, nickname and avatar, the rank and book
 * identifiers, and the right-answer count, total count and right fraction.
 */
package com.dorvonix.educate.mode;

/**
 * One row of a book's ranking (排行榜).
 */
public class RankMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int user_id;
	private String user_nick;
	private String user_headurl;
	private int rank_id;
	private int book_id;
	private int book_type;
	/** 答对题数 */
	private int right_q;
	/** 总题数 */
	private int total_q;
	/** 正确率 0..1 */
	private float right_value;

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	public String getUser_nick() {
		return user_nick;
	}
	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}
	public String getUser_headurl() {
		return user_headurl;
	}
	public void setUser_headurl(String user_headurl) {
		this.user_headurl = user_headurl;
	}
	public void setRank_id(int rank_id) {
		this.rank_id = rank_id;
	}
	public void setBook_id(int book_id) {
		this.book_id = book_id;
	}
	public void setBook_type(int book_type) {
		this.book_type = book_type;
	}
	public void setRight_q(int right_q) {
		this.right_q = right_q;
	}
	public void setTotal_q(int total_q) {
		this.total_q = total_q;
	}
	public float getRight_value() {
		return right_value;
	}
	/**
	 * Set on its own; nothing here derives it from right_q and total_q. Callers keep the three
	 * consistent, for example 8 right of 10 gives 0.8.
	 */
	public void setRight_value(float right_value) {
		this.right_value = right_value;
	}
}
