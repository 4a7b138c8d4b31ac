package com.dorvonix.educate.mode;

/**
 * One past search with its time. Searchtime starts at 0.
 */
public class SearchHistoryData extends BaseMode implements Comparable<SearchHistoryData> {

    private static final long serialVersionUID = 1L;

    private String serchtext;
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
        // Gives 0 when this search is older and 1 when it is newer or equal. It never gives a
        // negative value.
        return (searchtime < another.searchtime) ? 0 : 1;
    }
}
