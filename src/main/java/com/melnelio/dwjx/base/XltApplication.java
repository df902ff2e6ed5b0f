package com.melnelio.dwjx.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Application base: the application context and the stack of live activities (kept by
 * BaseCompatActivity, the newest on top).
 */
public class XltApplication extends Application {

    private static XltApplication instance;

    private final Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Downloads run in this process (assets/filedownloader.properties).
        FileDownloader.setupOnApplicationOnCreate(this);
    }

    public static XltApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }
}
