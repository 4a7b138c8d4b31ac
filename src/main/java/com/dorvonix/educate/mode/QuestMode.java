/*
 * Represents one question: its book, type and chapter ids, title, raw option string, answer, image
 * URL, explanation, and error and collection counters. getOptionlist turns the raw q_option string
 * into a cached option list on first use. getKey combines three ids into one string key.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class QuestMode extends BaseMode implements Comparable<QuestMode> {

    private static final long serialVersionUID = 1L;

    /** 问题ID */
    private int question_id;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    private List<String> optionlist = new ArrayList<String>();

    public List<String> getOptionlist() {
        // The list is filled only while it is empty, so after the first call later changes to
        // q_option are not reflected. q_option must be non-null at that point because split is
        // called on it.
        if (optionlist.size() == 0) {
            // Splits on @#@ first. For example, A@#@B@#@C gives A, B and C, and String.split drops
            // trailing empty pieces.
            String[] ops = getQ_option().split("@#@");
            // A result of one piece or fewer triggers the #@# separator instead. For example,
            // A#@#B first gives the single piece A#@#B, then A and B.
            if (ops == null || ops.length <= 1) {
                ops = getQ_option().split("#@#");
            }
            for (int i = 0; i < ops.length; i++) {
                optionlist.add(ops[i]);
            }
        }
        return optionlist;
    }

    /**
     * Passing an empty list makes the next getOptionlist call split q_option again and add the
     * pieces into that list.
     */
    public void setOptionlist(List<String> optionlist) {
        this.optionlist = optionlist;
    }

    /** 教材ID */
    private int book_id;

    public int getBook_id() {
        return book_id;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    /** 类型ID */
    private int book_type_id;

    public int getBook_type_id() {
        return book_type_id;
    }

    public void setBook_type_id(int book_type_id) {
        this.book_type_id = book_type_id;
    }

    /** 章节 */
    private int q_chapter_id;

    public int getQ_chapter_id() {
        return q_chapter_id;
    }

    public void setQ_chapter_id(int q_chapter_id) {
        this.q_chapter_id = q_chapter_id;
    }

    /** 题型 */
    private int q_type;

    public int getQ_type() {
        return q_type;
    }

    public void setQ_type(int q_type) {
        this.q_type = q_type;
    }

    /** 题目 */
    private String q_title;

    public String getQ_title() {
        return q_title;
    }

    public void setQ_title(String q_title) {
        this.q_title = q_title;
    }

    /** 选项 */
    private String q_option;

    public String getQ_option() {
        return q_option;
    }

    public void setQ_option(String q_option) {
        this.q_option = q_option;
    }

    /** 答案 */
    private String q_answer;

    public String getQ_answer() {
        return q_answer;
    }

    public void setQ_answer(String q_answer) {
        this.q_answer = q_answer;
    }

    /** 图片url */
    private String q_img_url;

    public String getQ_img_url() {
        return q_img_url;
    }

    public void setQ_img_url(String q_img_url) {
        this.q_img_url = q_img_url;
    }

    /** 试题解析 */
    private String q_info;

    public String getQ_info() {
        return q_info;
    }

    public void setQ_info(String q_info) {
        this.q_info = q_info;
    }

    /** 错误率指标 */
    private int error_count;

    public int getError_count() {
        return error_count;
    }

    public void setError_count(int error_count) {
        this.error_count = error_count;
    }

    /** 收藏率指标 */
    private int collect_count;

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public String getKey() {
        // With book_id 3, question_id 42 and q_chapter_id 7 this yields 3_42_7. Ids that were
        // never set contribute 0.
        return getBook_id() + "_" + getQuestion_id() + "_" + getQ_chapter_id();
    }

    @Override
    public int compareTo(QuestMode another) {

        return 0;
    }
}
