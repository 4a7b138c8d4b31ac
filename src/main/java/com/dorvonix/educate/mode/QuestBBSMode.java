/*
 * Serializable record of one posted comment: the author's id, nickname and avatar URL, the text
 * and the send time. VedioBBSMode extends it and reuses every one of these fields.
 */
package com.dorvonix.educate.mode;

/**
 * One comment (评论) posted by a user. sendtime is in seconds.
 */
public class QuestBBSMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	private int bbsid;
	private int userid;
	/** 头像URL */
	private String headurl;
	private String nickname;
	private String content;
	/** 发表时间, seconds */
	private int sendtime;

	public int getBbsid() {
		return bbsid;
	}
	public void setBbsid(int bbsid) {
		this.bbsid = bbsid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getSendtime() {
		return sendtime;
	}
	/**
	 * Seconds fit in an int. Multiply by 1000 before building a java.util.Date, which takes
	 * milliseconds.
	 */
	public void setSendtime(int sendtime) {
		this.sendtime = sendtime;
	}
}
