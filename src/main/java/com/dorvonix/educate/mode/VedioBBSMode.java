package com.dorvonix.educate.mode;

/**
 * One comment (评论) on a video; the same fields as a question's comment. sendtime is in seconds.
 */
public class VedioBBSMode extends QuestBBSMode {

	private static final long serialVersionUID = 1L;
}
