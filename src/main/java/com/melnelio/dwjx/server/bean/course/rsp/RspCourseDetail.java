/*
 * Holds one course read from a server reply and lets it travel between screens as a Parcelable.
 * Gson fills the fields, using the @SerializedName keys where the JSON name differs. The Parcel
 * constructor and writeToParcel carry the same ten fields.
 */
package com.melnelio.dwjx.server.bean.course.rsp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A course with its pages, in the order they are shown.
 */
public class RspCourseDetail implements Parcelable {
    private long aid;
    @SerializedName("islike")
    private int isLike;
    private String title;
    @SerializedName("catname")
    private String catName;
    @SerializedName("catid")
    private long catId;
    @SerializedName("ispub")
    private int isPub;
    private String pic;
    @SerializedName("try_see_msg")
    private String trySeeMsg;
    @SerializedName("cattype")
    private int catType;
    private List<CoursePageBean> list;

    public long getAid() {
        return aid;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public String getTitle() {
        return title;
    }

    public String getCatName() {
        return catName;
    }

    public long getCatId() {
        return catId;
    }

    public int getIsPub() {
        return isPub;
    }

    public String getPic() {
        return pic;
    }

    public String getTrySeeMsg() {
        return trySeeMsg;
    }

    public int getCatType() {
        return catType;
    }

    /**
     * @return the pages, never null
     */
    public List<CoursePageBean> getList() {
        // A null list, whether Gson found no "list" key or the Parcel carried none, is replaced
        // and kept. Callers can then iterate or add without a null check, and what they add stays.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public RspCourseDetail() {
    }

    protected RspCourseDetail(Parcel in) {
        // Fields are read back in exactly the order writeToParcel wrote them. A new field must go
        // in at the same place in both, or every later value lands in the wrong field.
        aid = in.readLong();
        isLike = in.readInt();
        title = in.readString();
        catName = in.readString();
        catId = in.readLong();
        isPub = in.readInt();
        pic = in.readString();
        trySeeMsg = in.readString();
        catType = in.readInt();
        // Rebuilds the pages with CoursePageBean's own CREATOR, matching the writeTypedList call
        // in writeToParcel.
        list = in.createTypedArrayList(CoursePageBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(aid);
        dest.writeInt(isLike);
        dest.writeString(title);
        dest.writeString(catName);
        dest.writeLong(catId);
        dest.writeInt(isPub);
        dest.writeString(pic);
        dest.writeString(trySeeMsg);
        dest.writeInt(catType);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from a Parcel, for example when
     * it is read back from an Intent extra.
     */
    public static final Creator<RspCourseDetail> CREATOR = new Creator<RspCourseDetail>() {
        @Override
        public RspCourseDetail createFromParcel(Parcel in) {
            return new RspCourseDetail(in);
        }

        @Override
        public RspCourseDetail[] newArray(int size) {
            return new RspCourseDetail[size];
        }
    };
}
