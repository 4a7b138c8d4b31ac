/*
 * Holds whether a video may be played and the bobi count it needs.
 */
package com.dorvonix.educate.mode;

public class AllowPlayVedioMode extends BaseMode implements Comparable<AllowPlayVedioMode> {

    private static final long serialVersionUID = 1L;

    /**
     * A new instance reports DIS_ALLOW until setIsallow changes it. setIsallow accepts any int,
     * not only these two values.
     */
    public static final int ALLOW = 1;
    public static final int DIS_ALLOW = 2;

    // 能否播放视频
    private int isallow = DIS_ALLOW;

    // 所需波币
    private int bobi;

    public int getBobi() {
        return bobi;
    }

    public void setBobi(int bobi) {
        this.bobi = bobi;
    }

    public int getIsallow() {
        return isallow;
    }

    public void setIsallow(int isallow) {
        this.isallow = isallow;
    }

    @Override
    public int compareTo(AllowPlayVedioMode another) {
        return 0;
    }
}
