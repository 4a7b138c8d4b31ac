/*
 * Groups a list of BookCataLogMode catalog entries with an overall float percentage and a collects
 * string.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class ChapterContainerMode extends BaseMode implements Comparable<ChapterContainerMode> {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list. setList replaces the reference, so anyone holding the old list no
     * longer shares it with this object.
     */
    private List<BookCataLogMode> list = new ArrayList<BookCataLogMode>();

    public List<BookCataLogMode> getList() {
        return list;
    }

    public void setList(List<BookCataLogMode> list) {
        this.list = list;
    }

    private float totalpercent;

    public float getTotalpercent() {
        return totalpercent;
    }

    public void setTotalpercent(float totalpercent) {
        this.totalpercent = totalpercent;
    }

    /**
     * collects starts null and is a separate field from BaseMode's collectIds.
     */
    private String collects;

    public String getCollects() {
        return collects;
    }

    public void setCollects(String collects) {
        this.collects = collects;
    }

    @Override
    public int compareTo(ChapterContainerMode another) {
        return 0;
    }

}
