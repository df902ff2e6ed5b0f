/*
 * Builds key-value property sets for course start, course completion and push-click events, and
 * sends each one through StatService.trackCustomKVEvent under a fixed event id. Course events read
 * the title and category from a RspCourseDetail and the user id from UserManager.getUser().
 * getEntryValue turns an integer page code into a label. parseTime formats the completion time.
 * All members are static and no state is kept between calls.
 */
package com.melnelio.dwjx.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.tencent.stat.StatService;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;

import java.util.Properties;

/**
 * Every course event (PlayStart, PlayFinish, TryFinish) carries "uid" and "entry", so all three
 * can be split by user and by the page the course was opened from.
 */
public class MTAUtils {

    /**
     * Page codes passed as fromPage. getEntryValue maps codes 1 to 5 to their own labels, and
     * sends any other value, including FROM_PAGE_OTHER, to the default label.
     */
    public static final int FROM_PAGE_OTHER = 0;
    public static final int FROM_PAGE_TODAY = 1;
    public static final int FROM_PAGE_TODAY_GAME = 2;
    public static final int FROM_PAGE_FIND = 3;
    public static final int FROM_PAGE_ACHIEVEMENT = 4;
    public static final int FROM_PAGE_REVIEW = 5;

    /**
     * Event ids for the course events; trackCourseCompleteEvent picks TRY_FINISH or PLAY_FINISH
     * from isTry.
     */
    private static final String PLAY_START = "PlayStart";
    private static final String PLAY_FINISH = "PlayFinish";
    private static final String TRY_FINISH = "TryFinish";

    /**
     * 开始学习
     *
     * @param isTry true 代表试看
     */
    public static void trackCourseStartEvent(Context context, RspCourseDetail detail,
                                             boolean isTry, int fromPage) {
        Properties properties = new Properties();
        properties.setProperty("coursename", detail.getTitle());
        properties.setProperty("catname", detail.getCatName());
        properties.setProperty("type", isTry ? "试看" : "全看");
        // The uid field is read straight off the result of UserManager.getUser() with no null
        // check, so it relies on a user being returned there.
        properties.setProperty("uid", String.valueOf(UserManager.getUser().uid));
        properties.setProperty("entry", getEntryValue(fromPage));
        StatService.trackCustomKVEvent(context, PLAY_START, properties);
    }

    /**
     * 学习完成/试看完成
     *
     * @param isTry true代表试看完成
     */
    public static void trackCourseCompleteEvent(Context context, RspCourseDetail detail,
                                                int time, boolean isTry, int fromPage) {
        // Trial and full completions go out under separate event ids with the same property keys,
        // while the start event tells them apart with a "type" property instead.
        String event_id = isTry ? TRY_FINISH : PLAY_FINISH;

        Properties properties = new Properties();
        properties.setProperty("coursename", detail.getTitle());
        properties.setProperty("catname", detail.getCatName());
        // For example, a time of 15 is sent as "15秒".
        properties.setProperty("sc", parseTime(time));
        properties.setProperty("uid", String.valueOf(UserManager.getUser().uid));
        properties.setProperty("entry", getEntryValue(fromPage));
        StatService.trackCustomKVEvent(context, event_id, properties);
    }

    /**
     * 点击push
     * @param type 1课程类型 2银币类型
     */
    public static void trackPushEvent(Context context,int type){
        Properties properties = new Properties();
        properties.setProperty("type", getPushTypeValue(type));
        StatService.trackCustomKVEvent(context, "PushMsg", properties);
    }

    @NonNull
    private static String getPushTypeValue(int type) {
        // Any type other than 1 or 2 keeps this default label.
        String value = "未知";
        switch (type){
            case 1:
                value = "课程";
                break;
            case 2:
                value = "银币";
                default:
                    break;
        }
        return value;
    }

    @NonNull
    private static String getEntryValue(int fromPage) {
        // Codes not matched below, such as FROM_PAGE_OTHER or any out-of-range value, keep this
        // default label.
        String entry = "其他";
        switch (fromPage) {
            case FROM_PAGE_TODAY:
                entry = "今日";
                break;
            case FROM_PAGE_TODAY_GAME:
                entry = "今日游戏";
                break;
            case FROM_PAGE_FIND:
                entry = "发现";
                break;
            case FROM_PAGE_ACHIEVEMENT:
                entry = "学习成就";
                break;
            case FROM_PAGE_REVIEW:
                entry = "评审";
                break;
            default:
                break;
        }
        return entry;
    }

    /**
     * 参数格式是xxx秒  如15秒
     */
    private static String parseTime(int time) {
        // The int is appended unchanged with no unit conversion, so callers must already pass
        // seconds.
        return time + "秒";
    }

}
