/*
 * Records one search text with the time it was made and orders records by that time, oldest first.
 */
package com.dorvonix.educate.mode;

public class SearchHistoryData extends BaseMode implements Comparable<SearchHistoryData> {

    private static final long serialVersionUID = 1L;

    private String serchtext;
    /**
     * Defaults to 0, so a record whose time was never set sorts before any record with a positive
     * time.
     */
    private long searchtime = 0;

    public long getSearchtime() {
        return searchtime;
    }

    public void setSearchtime(long searchtime) {
        this.searchtime = searchtime;
    }

    public String getSerchtext() {
        return serchtext;
    }

    public void setSerchtext(String serchtext) {
        this.serchtext = serchtext;
    }

    @Override
    public int compareTo(SearchHistoryData another) {
        // Older searches sort first; equal times compare equal.
        return (searchtime < another.searchtime) ? -1 : (searchtime == another.searchtime) ? 0 : 1;
    }
}
