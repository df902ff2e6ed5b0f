/*
 * Holds one course entry with its schedule, catalogue, counter and status fields, and can be sent
 * between Android components as a Parcelable. getCourseBean copies a subset of the fields into a
 * fresh CourseBean for code that works with that type. The Parcel constructor and writeToParcel
 * form a matched pair: one writes every field in a fixed order and the other reads them back in
 * that same order. The public no-argument constructor leaves every field at its Java default.
 */
package com.melnelio.dwjx.server.bean.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.melnelio.dwjx.server.bean.course.CourseBean;

public class TodayCourseBean implements Parcelable {

    public long id;
    public int weekday;
    public String pubdate;
    public long aid;
    public long catid;
    public String catname;
    public String coursename;
    public String studytime;
    public String powervalue;
    public String score;
    public String usetime;
    public String pic;
    public int coursecount;
    public int playcount;
    public int likecount;
    public int commentnum;
    public int playtime;
    public int usergamenum;
    public int ispub;
    public int ispay;
    public int isstudy;
    public int cattype;
    public int istest;
    public int ordernum;
    public String try_see_msg;

    /**
     * Builds a new CourseBean each call. id, weekday, pubdate, catid, the time and score strings
     * and the counters other than likes, comments and plays are not carried over.
     */
    public CourseBean getCourseBean() {
        CourseBean bean = new CourseBean();
        bean.setName(coursename);
        bean.setAid(aid);
        bean.setBgUrl(pic);
        bean.setLikeCount(likecount);
        bean.setIsStudy(isstudy);
        bean.setIsPay(ispay);
        bean.setCommentNum(commentnum);
        bean.setOrderNum(ordernum);
        bean.setIsTest(istest);
        bean.setPlayCount(playcount);
        bean.setCatName(catname);
        bean.setIsPub(ispub);
        bean.setCatType(cattype);
        bean.setTrySeeMsg(try_see_msg);
        return bean;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel through the protected constructor;
     * newArray returns an array of the requested size whose slots are all null.
     */
    public static final Creator<TodayCourseBean> CREATOR = new Creator<TodayCourseBean>() {
        @Override
        public TodayCourseBean createFromParcel(Parcel in) {
            return new TodayCourseBean(in);
        }

        @Override
        public TodayCourseBean[] newArray(int size) {
            return new TodayCourseBean[size];
        }
    };

    /**
     * Leaves strings null and all numbers zero, so callers must fill the fields themselves.
     */
    public TodayCourseBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which is not declaration order: try_see_msg
     * comes between cattype and istest. Adding, removing or moving a field on only one side shifts
     * every later read onto the wrong slot, and values come back wrong or the read fails.
     */
    protected TodayCourseBean(Parcel in) {
        id = in.readLong();
        weekday = in.readInt();
        pubdate = in.readString();
        aid = in.readLong();
        catid = in.readLong();
        catname = in.readString();
        coursename = in.readString();
        studytime = in.readString();
        powervalue = in.readString();
        score = in.readString();
        usetime = in.readString();
        pic = in.readString();
        coursecount = in.readInt();
        playcount = in.readInt();
        likecount = in.readInt();
        commentnum = in.readInt();
        playtime = in.readInt();
        usergamenum = in.readInt();
        ispub = in.readInt();
        ispay = in.readInt();
        isstudy = in.readInt();
        cattype = in.readInt();
        try_see_msg = in.readString();
        istest = in.readInt();
        ordernum = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is not used, so every field is written the same way in every context;
        // null strings are allowed because Parcel.writeString accepts null.
        dest.writeLong(id);
        dest.writeInt(weekday);
        dest.writeString(pubdate);
        dest.writeLong(aid);
        dest.writeLong(catid);
        dest.writeString(catname);
        dest.writeString(coursename);
        dest.writeString(studytime);
        dest.writeString(powervalue);
        dest.writeString(score);
        dest.writeString(usetime);
        dest.writeString(pic);
        dest.writeInt(coursecount);
        dest.writeInt(playcount);
        dest.writeInt(likecount);
        dest.writeInt(commentnum);
        dest.writeInt(playtime);
        dest.writeInt(usergamenum);
        dest.writeInt(ispub);
        dest.writeInt(ispay);
        dest.writeInt(isstudy);
        dest.writeInt(cattype);
        dest.writeString(try_see_msg);
        dest.writeInt(istest);
        dest.writeInt(ordernum);
    }
}
