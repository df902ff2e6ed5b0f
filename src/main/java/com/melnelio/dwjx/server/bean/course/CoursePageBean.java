package com.melnelio.dwjx.server.bean.course;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a course; the course screen shows one fragment per page type. Video, information
 * and game pages have files to download ({@link #getAddressParam()}, {@link #getAnsweringUrl()}
 * and the audio of {@link #getShowParam()}); comment and task-complete pages have none.
 */
public class CoursePageBean implements Parcelable {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_COMMENT = 2;
    public static final int TYPE_INFORMATION = 3;
    public static final int TYPE_TASK_COMPLETE = 4;
    public static final int TYPE_GAME = 5;

    private int type;
    /** Information pages: 2 makes "more" go back a page instead of forward. */
    private int subType;
    /** Audio that reads the answer, empty when none. */
    private String answeringUrl;
    private AddressParam addressParam;
    private ShowParam showParam;
    private ResultParam resultParam;

    /** Where the page's content is: the video file or the web page. */
    public static class AddressParam implements Serializable {
        public String url;
    }

    /** What a question page shows: the question and its choices, each with audio. */
    public static class ShowParam implements Serializable {
        public Question question;
        public List<ChoiceItem> choiceDatas;
    }

    public static class Question implements Serializable {
        public String audioUrl;
    }

    public static class ChoiceItem implements Serializable {
        public String audioUrl;
    }

    /** Score the page gives when done. */
    public static class ResultParam implements Serializable {
        public int score;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public String getAnsweringUrl() {
        return answeringUrl;
    }

    public AddressParam getAddressParam() {
        return addressParam;
    }

    public ShowParam getShowParam() {
        return showParam;
    }

    public ResultParam getResultParam() {
        return resultParam;
    }

    public CoursePageBean() {
    }

    protected CoursePageBean(Parcel in) {
        type = in.readInt();
        subType = in.readInt();
        answeringUrl = in.readString();
        addressParam = (AddressParam) in.readSerializable();
        showParam = (ShowParam) in.readSerializable();
        resultParam = (ResultParam) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(answeringUrl);
        dest.writeSerializable(addressParam);
        dest.writeSerializable(showParam);
        dest.writeSerializable(resultParam);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CoursePageBean> CREATOR = new Creator<CoursePageBean>() {
        @Override
        public CoursePageBean createFromParcel(Parcel in) {
            return new CoursePageBean(in);
        }

        @Override
        public CoursePageBean[] newArray(int size) {
            return new CoursePageBean[size];
        }
    };
}
