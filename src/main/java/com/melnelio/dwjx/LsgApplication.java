package com.melnelio.dwjx;

import com.melnelio.dwjx.base.XltApplication;

/**
 * The app's Application (manifest android:name).
 */
public class LsgApplication extends XltApplication {

    /** When set, every launch of WelcomeActivity takes the push-click path. */
    public static boolean debugEnabled = false;

    /** Number of times the application has been created in this process. */
    public static int launchCount;

    @Override
    public void onCreate() {
        super.onCreate();
        launchCount++;
    }
}
