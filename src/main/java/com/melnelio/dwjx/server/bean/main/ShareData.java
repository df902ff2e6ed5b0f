package com.melnelio.dwjx.server.bean.main;

import java.io.Serializable;

/**
 * What to share: its kind ({@code type}, e.g. 1 course, 4 image, 5 web page, 6 app, 12 category),
 * title, text, link and image, and for a course its category and id.
 */
public class ShareData implements Serializable {
    private int type;
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private long catId;
    private long courseId;

    public ShareData(int type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }
}
