/*
 * Pairs a list of VedioBBSMode entries with a bbssize count, in the same shape as
 * QuestBBSContainerMode.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class VedioBBSContainerMode extends BaseMode implements Comparable<VedioBBSContainerMode> {

    private static final long serialVersionUID = 1L;

    /**
     * Package-private and starting empty. setList swaps in the given reference.
     */
    List<VedioBBSMode> list = new ArrayList<VedioBBSMode>();

    public List<VedioBBSMode> getList() {
        return list;
    }

    public void setList(List<VedioBBSMode> list) {
        this.list = list;
    }

    /**
     * bbssize is stored separately and may differ from list.size().
     */
    private int bbssize;

    public int getBbssize() {
        return bbssize;
    }

    public void setBbssize(int bbssize) {
        this.bbssize = bbssize;
    }

    /**
     * Every instance compares equal.
     */
    @Override
    public int compareTo(VedioBBSContainerMode another) {
        return 0;
    }

}
