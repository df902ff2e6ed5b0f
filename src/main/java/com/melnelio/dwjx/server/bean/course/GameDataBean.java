package com.melnelio.dwjx.server.bean.course;

/**
 * Result a game page reports through the JS bridge, e.g. {@code {"percent":80}}.
 */
public class GameDataBean {
    /** Share of the game done right, in percent (0..100). */
    private float percent;

    public float getPercent() {
        return percent;
    }
}
