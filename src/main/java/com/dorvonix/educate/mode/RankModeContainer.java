/*
 * Wraps a list of RankMode entries, starting empty, together with BaseMode's network status. Every
 * instance compares equal to every other.
 */
package com.dorvonix.educate.mode;

import java.util.ArrayList;
import java.util.List;

// 排行榜
public class RankModeContainer extends BaseMode implements Comparable<RankModeContainer> {

    private static final long serialVersionUID = 1L;

    private List<RankMode> list = new ArrayList<RankMode>();

    public List<RankMode> getList() {
        return list;
    }

    public void setList(List<RankMode> list) {
        this.list = list;
    }

    @Override
    public int compareTo(RankModeContainer another) {
        return 0;
    }

}
