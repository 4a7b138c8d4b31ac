/*
 * Describes one book as a plain serializable record: its id, name, cover image URL, type id and
 * type name, and price. It also holds the paper, question and download counts, an introduction, a
 * tag name, and creation and update times. Every field is independent, and setters store values
 * unchecked. Ints default to 0 and strings to null.
 */
package com.dorvonix.educate.mode;

public class BookMode extends BaseMode implements Comparable<BookMode> {

    private static final long serialVersionUID = 1L;

    /** 书ID */
    private int bookid;

    public int getBookid() {
        return bookid;
    }

    public void setBookid(int bookid) {
        this.bookid = bookid;
    }

    /** 书名称 */
    private String bookname;

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    /** 图片URL地址 */
    private String book_img_url;

    public String getBook_img_url() {
        return book_img_url;
    }

    public void setBook_img_url(String book_img_url) {
        this.book_img_url = book_img_url;
    }

    /** 书类型 */
    private int book_apptype;

    /**
     * book_apptype and book_apptypename are set separately, so nothing here keeps the id and its
     * name consistent.
     */
    public int getBook_apptype() {
        return book_apptype;
    }

    public void setBook_apptype(int book_apptype) {
        this.book_apptype = book_apptype;
    }

    /** 书类型ID对应的名称 */
    private String book_apptypename;

    public String getBook_apptypename() {
        return book_apptypename;
    }

    public void setBook_apptypename(String book_apptypename) {
        this.book_apptypename = book_apptypename;
    }

    /** 书价格 */
    private int book_price;

    public int getBook_price() {
        return book_price;
    }

    public void setBook_price(int book_price) {
        this.book_price = book_price;
    }

    /** 试卷数量 */
    private int book_size;

    /**
     * book_size and book_qcount are stored separately, and neither is derived from the other in
     * this class.
     */
    public int getBook_size() {
        return book_size;
    }

    public void setBook_size(int book_size) {
        this.book_size = book_size;
    }

    /** 试卷题目数量 */
    private int book_qcount;

    public int getBook_qcount() {
        return book_qcount;
    }

    public void setBook_qcount(int book_qcount) {
        this.book_qcount = book_qcount;
    }

    /** 教材下载次数 */
    private int book_downcount;

    public int getBook_downcount() {
        return book_downcount;
    }

    public void setBook_downcount(int book_downcount) {
        this.book_downcount = book_downcount;
    }

    /** 该图书介绍 */
    private String book_info;

    public String getBook_info() {
        return book_info;
    }

    public void setBook_info(String book_info) {
        this.book_info = book_info;
    }

    /** 书标签 */
    private String book_tab_name;

    public String getBook_tab_name() {
        return book_tab_name;
    }

    public void setBook_tab_name(String book_tab_name) {
        this.book_tab_name = book_tab_name;
    }

    /** 教材创建时间 */
    private int book_createtime;

    /**
     * Both times are held as int, unlike the long times in UserMode, so a value beyond the int
     * range cannot be stored here.
     */
    public int getBook_createtime() {
        return book_createtime;
    }

    public void setBook_createtime(int book_createtime) {
        this.book_createtime = book_createtime;
    }

    /** 教材更新时间 */
    private int book_modifytime;

    public int getBook_modifytime() {
        return book_modifytime;
    }

    public void setBook_modifytime(int book_modifytime) {
        this.book_modifytime = book_modifytime;
    }

    /**
     * Every instance compares equal, so sorting books with this ordering under a stable sort
     * leaves the list unchanged.
     */
    @Override
    public int compareTo(BookMode another) {
        return 0;
    }
}
