/*
 * A course record that Gson fills from server JSON and that Android can pass between components as
 * a Parcelable. Each field is read from the JSON key named in its @SerializedName, or from the
 * field's own name when it has none. writeToParcel and the Parcel constructor must move the same
 * 19 fields in the same order with the same types, because a Parcel carries no field names. equals
 * and hashCode both cover all 19 fields, so two beans parsed from identical JSON compare equal and
 * hash alike.
 */
package com.melnelio.dwjx.server.bean.course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CourseBean implements Parcelable {
    /**
     * The annotation sits above the Javadoc but still applies to name, so name comes from the JSON
     * key "title" while courseName below comes from "coursename"; they are two separate values
     * even though both carry the same label.
     */
    @SerializedName("title")
    /** 课程名称 */
    private String name;
    /** 课程名称 */
    @SerializedName("coursename")
    private String courseName;
    /**
     * Filled from the JSON key "pic"; the getter and setter use the Java name bgUrl.
     */
    @SerializedName("pic")
    private String bgUrl;
    private long aid;
    @SerializedName("likecount")
    private int likeCount;
    @SerializedName("isstudy")
    private int isStudy;
    private long dateline;
    @SerializedName("ispay")
    private int isPay;
    @SerializedName("commentnum")
    private int commentNum;
    @SerializedName("ordernum")
    private int orderNum;
    @SerializedName("istest")
    private int isTest;
    @SerializedName("playcount")
    private int playCount;
    @SerializedName("catname")
    private String catName;
    @SerializedName("ispub")
    private int isPub;
    @SerializedName("cattype")
    private int catType;
    @SerializedName("try_see_msg")
    private String trySeeMsg;
    /**
     * rgb1 and rgb2 are likewise matched by their field names.
     */
    private String rgb1;
    private String rgb2;
    @SerializedName("short_memo")
    private String shortMemo;

    /// /////////////////////////////////////////////////////////////////
    // get/set/parcelable
    /// /////////////////////////////////////////////////////////////////

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String value) {
        this.bgUrl = value;
    }

    public long getAid() {
        return aid;
    }

    public void setAid(long value) {
        this.aid = value;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int value) {
        this.likeCount = value;
    }

    public int getIsStudy() {
        return isStudy;
    }

    public void setIsStudy(int value) {
        this.isStudy = value;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long value) {
        this.dateline = value;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int value) {
        this.isPay = value;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int value) {
        this.commentNum = value;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int value) {
        this.orderNum = value;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int value) {
        this.isTest = value;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int value) {
        this.playCount = value;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String value) {
        this.catName = value;
    }

    public int getIsPub() {
        return isPub;
    }

    public void setIsPub(int value) {
        this.isPub = value;
    }

    public int getCatType() {
        return catType;
    }

    public void setCatType(int value) {
        this.catType = value;
    }

    public String getTrySeeMsg() {
        return trySeeMsg;
    }

    public void setTrySeeMsg(String value) {
        this.trySeeMsg = value;
    }

    public String getRgb1() {
        return rgb1;
    }

    public void setRgb1(String value) {
        this.rgb1 = value;
    }

    public String getRgb2() {
        return rgb2;
    }

    public void setRgb2(String value) {
        this.rgb2 = value;
    }

    public String getShortMemo() {
        return shortMemo;
    }

    public void setShortMemo(String value) {
        this.shortMemo = value;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String value) {
        this.courseName = value;
    }

    /**
     * Returns 0 because no field is a file descriptor; every value is a string or a number.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 8 strings, 2 longs and 9 ints in declaration order, name first and shortMemo last.
     * Parcel stores them by position only, so adding, removing or reordering a field here needs
     * the matching change in CourseBean(Parcel). writeString accepts null and the paired
     * readString returns null, so unset string fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.courseName);
        dest.writeString(this.bgUrl);
        dest.writeLong(this.aid);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.isStudy);
        dest.writeLong(this.dateline);
        dest.writeInt(this.isPay);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.isTest);
        dest.writeInt(this.playCount);
        dest.writeString(this.catName);
        dest.writeInt(this.isPub);
        dest.writeInt(this.catType);
        dest.writeString(this.trySeeMsg);
        dest.writeString(this.rgb1);
        dest.writeString(this.rgb2);
        dest.writeString(this.shortMemo);
    }

    /**
     * Keeps a no-argument constructor next to the Parcel one; fields start at null or 0 until Gson
     * or a setter fills them.
     */
    public CourseBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If courseName were read before name,
     * each would silently take the other's value, and a readInt where a long was written would
     * shift every later field.
     */
    protected CourseBean(Parcel in) {
        this.name = in.readString();
        this.courseName = in.readString();
        this.bgUrl = in.readString();
        this.aid = in.readLong();
        this.likeCount = in.readInt();
        this.isStudy = in.readInt();
        this.dateline = in.readLong();
        this.isPay = in.readInt();
        this.commentNum = in.readInt();
        this.orderNum = in.readInt();
        this.isTest = in.readInt();
        this.playCount = in.readInt();
        this.catName = in.readString();
        this.isPub = in.readInt();
        this.catType = in.readInt();
        this.trySeeMsg = in.readString();
        this.rgb1 = in.readString();
        this.rgb2 = in.readString();
        this.shortMemo = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR to rebuild beans from a Parcel;
     * newArray only allocates the typed array, which starts filled with nulls.
     */
    public static final Parcelable.Creator<CourseBean> CREATOR = new Parcelable.Creator<CourseBean>() {
        @Override
        public CourseBean createFromParcel(Parcel source) {
            return new CourseBean(source);
        }

        @Override
        public CourseBean[] newArray(int size) {
            return new CourseBean[size];
        }
    };

    /**
     * Two beans are equal only when they have exactly the same class and all 19 fields match;
     * strings are compared null-safely, so two null names count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseBean that = (CourseBean) o;

        return aid == that.aid &&
                likeCount == that.likeCount &&
                isStudy == that.isStudy &&
                dateline == that.dateline &&
                isPay == that.isPay &&
                commentNum == that.commentNum &&
                orderNum == that.orderNum &&
                isTest == that.isTest &&
                playCount == that.playCount &&
                isPub == that.isPub &&
                catType == that.catType &&
                (name != null ? name.equals(that.name) : that.name == null) &&
                (courseName != null ? courseName.equals(that.courseName) : that.courseName == null) &&
                (bgUrl != null ? bgUrl.equals(that.bgUrl) : that.bgUrl == null) &&
                (catName != null ? catName.equals(that.catName) : that.catName == null) &&
                (trySeeMsg != null ? trySeeMsg.equals(that.trySeeMsg) : that.trySeeMsg == null) &&
                (rgb1 != null ? rgb1.equals(that.rgb1) : that.rgb1 == null) &&
                (rgb2 != null ? rgb2.equals(that.rgb2) : that.rgb2 == null) &&
                (shortMemo != null ? shortMemo.equals(that.shortMemo) : that.shortMemo == null);

    }

    /**
     * Combines the same 19 fields as equals with the usual multiply-by-31 scheme, letting int
     * overflow wrap, so equal beans always hash alike; a null string adds 0.
     */
    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (courseName != null ? courseName.hashCode() : 0);
        result = 31 * result + (bgUrl != null ? bgUrl.hashCode() : 0);
        // A long is folded to an int by XOR-ing its high and low halves: aid = 0x1_0000_0002 gives
        // 0x1_0000_0002 ^ 0x1 = 0x1_0000_0003, which casts to the int 3.
        result = 31 * result + (int) (aid ^ (aid >>> 32));
        result = 31 * result + likeCount;
        result = 31 * result + isStudy;
        result = 31 * result + (int) (dateline ^ (dateline >>> 32));
        result = 31 * result + isPay;
        result = 31 * result + commentNum;
        result = 31 * result + orderNum;
        result = 31 * result + isTest;
        result = 31 * result + playCount;
        result = 31 * result + (catName != null ? catName.hashCode() : 0);
        result = 31 * result + isPub;
        result = 31 * result + catType;
        result = 31 * result + (trySeeMsg != null ? trySeeMsg.hashCode() : 0);
        result = 31 * result + (rgb1 != null ? rgb1.hashCode() : 0);
        result = 31 * result + (rgb2 != null ? rgb2.hashCode() : 0);
        result = 31 * result + (shortMemo != null ? shortMemo.hashCode() : 0);
        return result;
    }
}
