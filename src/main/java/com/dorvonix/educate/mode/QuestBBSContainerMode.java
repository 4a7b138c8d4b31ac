/*
 * Pairs a list of QuestBBSMode entries with a bbssize count.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class QuestBBSContainerMode extends BaseMode implements Comparable<QuestBBSContainerMode> {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private, so classes in this package can reach it without the getter. It starts
     * empty.
     */
    List<QuestBBSMode> list = new ArrayList<QuestBBSMode>();

    public List<QuestBBSMode> getList() {
        return list;
    }

    public void setList(List<QuestBBSMode> list) {
        this.list = list;
    }

    /**
     * bbssize is set independently and is not kept equal to list.size().
     */
    private int bbssize;

    public int getBbssize() {
        return bbssize;
    }

    public void setBbssize(int bbssize) {
        this.bbssize = bbssize;
    }

    @Override
    public int compareTo(QuestBBSContainerMode another) {
        return 0;
    }
}
