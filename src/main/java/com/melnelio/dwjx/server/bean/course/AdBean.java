package com.melnelio.dwjx.server.bean.course;

/**
 * A banner ad. {@code oMode} tells what a click opens: 1 and 3 the URL in {@code param}, 4 the
 * course {@code {"aid":..}}, 6 the category {@code {"catid":..}}.
 */
public class AdBean {
    private long id;
    /** Image address. */
    private String url;
    private int oMode;
    private String param;
    /** Seconds each page stays; 0 means the default. */
    private int showTime;

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getoMode() {
        return oMode;
    }

    public String getParam() {
        return param;
    }

    public int getShowTime() {
        return showTime;
    }
}
