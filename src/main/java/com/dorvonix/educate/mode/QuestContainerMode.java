/*
 * Pairs a list of QuestMode questions with a size value.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

public class QuestContainerMode extends BaseMode implements Comparable<QuestContainerMode> {

    private static final long serialVersionUID = 1L;

    /**
     * size is set on its own and is not computed from list, so the two can differ. list starts
     * empty and size starts at 0.
     */
    private int size;
    private List<QuestMode> list = new ArrayList<QuestMode>();

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<QuestMode> getList() {
        return list;
    }

    public void setList(List<QuestMode> list) {
        this.list = list;
    }

    @Override
    public int compareTo(QuestContainerMode another) {
        return 0;
    }

}
