package com.dorvonix.educate.mode;

/**
 * One option of a question, with the question's right answer.
 */
public class QuestionOptionMode extends BaseMode {

	private static final long serialVersionUID = 1L;

	/** 正确答案 */
	private String answer;
	/** 选项内容 */
	private String option;

	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
}
