package com.melnelio.dwjx.server.bean.course;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A course category with its child categories and, in a category detail, its courses. The list
 * item type is set by the screen that shows it ({@link #setType(int)}).
 */
public class CourseCategory implements MultiItemEntity {
    @SerializedName("catid")
    private long catId;
    private String name;
    /** Name of the parent category (or the cover label of a top category). */
    @SerializedName("pcatname")
    private String pCatName;
    private String rgb1;
    private String rgb2;
    @SerializedName("short_memo")
    private String shortMemo;
    private String desc;
    @SerializedName("share_desc")
    private String shareDesc;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("list")
    private List<CourseBean> courseList;
    @SerializedName("child")
    private List<CourseCategory> childData;
    private transient int type;

    public long getCatId() {
        return catId;
    }

    public String getName() {
        return name;
    }

    public String getpCatName() {
        return pCatName;
    }

    public String getRgb1() {
        return rgb1;
    }

    public String getRgb2() {
        return rgb2;
    }

    public String getShortMemo() {
        return shortMemo;
    }

    public String getDesc() {
        return desc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public List<CourseBean> getCourseList() {
        return courseList;
    }

    public List<CourseCategory> getChildData() {
        return childData;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
