package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelio.dwjx.base.XltApplication;

/**
 * The app's stored flags (SharedPreferences).
 */
public class Preference {

    private static final Preference instance = new Preference();

    public static Preference getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return XltApplication.getContext().getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    /**
     * Whether the guide named by key has not been shown yet.
     */
    public boolean isNeedGuide(String key) {
        return !prefs().getBoolean("guide_done_" + key, false);
    }

    public void setGuideDone(String key) {
        prefs().edit().putBoolean("guide_done_" + key, true).apply();
    }

    /**
     * Whether the today-course guide is still to be shown.
     */
    public boolean getTodayCourseGuide() {
        return prefs().getBoolean("today_course_guide", true);
    }

    public void setTodayCourseGuide(boolean show) {
        prefs().edit().putBoolean("today_course_guide", show).apply();
    }

    /**
     * Whether the approval entries of the mine page have been opened.
     */
    public boolean IsOpenApprovalCourse() {
        return prefs().getBoolean("open_approval_course", false);
    }

    public void saveOpenApprovalCourse(boolean open) {
        prefs().edit().putBoolean("open_approval_course", open).apply();
    }
}
