/*
 * Bundles one screen of shelf data: a list of AdViewMode banner entries and a list of BookSelfMode
 * shelf entries, along with BaseMode's network status.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class BookShelfContainerMode extends BaseMode implements Comparable<BookShelfContainerMode> {

    private static final long serialVersionUID = 1L;

    /** 广告栏列表 */
    private List<AdViewMode> admodelist = new ArrayList<AdViewMode>();

    /**
     * Both lists start empty rather than null, but the setters store whatever is passed, including
     * null.
     */
    public List<AdViewMode> getAdmodelist() {
        return admodelist;
    }

    public void setAdmodelist(List<AdViewMode> admodelist) {
        this.admodelist = admodelist;
    }

    /** 书架列表 */
    private List<BookSelfMode> bookshelflist = new ArrayList<BookSelfMode>();

    public List<BookSelfMode> getBookshelflist() {
        return bookshelflist;
    }

    public void setBookshelflist(List<BookSelfMode> bookshelflist) {
        this.bookshelflist = bookshelflist;
    }

    @Override
    public int compareTo(BookShelfContainerMode another) {
        return 0;
    }

}
