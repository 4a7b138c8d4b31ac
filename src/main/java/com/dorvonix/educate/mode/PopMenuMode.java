/*
 * Describes one pop-up menu item through public fields that callers read and write directly. The
 * icon starts as R.drawable.ic_launcher, both flags start false and the ints start at 0.
 */
package com.dorvonix.educate.mode;

import com.dorvonix.educate.v2.R;

public class PopMenuMode extends BaseMode implements Comparable<PopMenuMode> {

    private static final long serialVersionUID = 1L;

    public String name = "name";
    public int iconresid = R.drawable.ic_launcher;
    public boolean ischoose = false;
    public boolean showicon = false;
    public int value;
    public int type;
    public int number;

    @Override
    public int compareTo(PopMenuMode another) {
        return 0;
    }
}
