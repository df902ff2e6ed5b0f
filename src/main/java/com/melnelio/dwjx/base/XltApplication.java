package com.melnelio.dwjx.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.liulishuo.filedownloader.FileDownloader;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Application base: static access to the application context and a stack of the live activities
 * (oldest at the bottom, the newest on top), kept through activity lifecycle callbacks.
 */
public class XltApplication extends Application {

    private static XltApplication instance;

    private final Stack<Activity> activityStack = new Stack<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityStackCallbacks());
        // Downloads run in this process: assets/filedownloader.properties sets process.non-separate.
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

    /**
     * The live activities in creation order; the current one is on top.
     */
    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    private class ActivityStackCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStack.push(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
