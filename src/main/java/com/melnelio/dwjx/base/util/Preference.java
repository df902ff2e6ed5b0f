package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelio.dwjx.base.XltApplication;

/**
 * The app's stored flags (SharedPreferences).
 */
public class Preference {

    private static final String NAME = "app_preference";
    private static final String KEY_GUIDE_PREFIX = "guide_done_";
    private static final String KEY_TODAY_COURSE_GUIDE = "today_course_guide";
    private static final String KEY_OPEN_APPROVAL_COURSE = "open_approval_course";

    private static Preference instance;

    private Preference() {
    }

    public static synchronized Preference getInstance() {
        if (instance == null) {
            instance = new Preference();
        }
        return instance;
    }

    /** The preferences of the current application (looked up each time; the system caches them). */
    private SharedPreferences prefs() {
        return XltApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Whether the guide named by key has not been shown yet.
     */
    public boolean isNeedGuide(String key) {
        return !prefs().getBoolean(KEY_GUIDE_PREFIX + key, false);
    }

    /**
     * Marks the guide named by key as shown.
     */
    public void setGuideDone(String key) {
        prefs().edit().putBoolean(KEY_GUIDE_PREFIX + key, true).apply();
    }

    /**
     * Whether the today-course guide is still to be shown (true until cleared).
     */
    public boolean getTodayCourseGuide() {
        return prefs().getBoolean(KEY_TODAY_COURSE_GUIDE, true);
    }

    public void setTodayCourseGuide(boolean show) {
        prefs().edit().putBoolean(KEY_TODAY_COURSE_GUIDE, show).apply();
    }

    /**
     * Whether the approval entries of the mine page have been opened.
     */
    public boolean IsOpenApprovalCourse() {
        return prefs().getBoolean(KEY_OPEN_APPROVAL_COURSE, false);
    }

    public void saveOpenApprovalCourse(boolean open) {
        prefs().edit().putBoolean(KEY_OPEN_APPROVAL_COURSE, open).apply();
    }
}
