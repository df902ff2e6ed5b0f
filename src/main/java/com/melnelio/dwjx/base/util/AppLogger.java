/*
 * Logs debug text to logcat under one tag; null is logged as the text null.
 */
package com.melnelio.dwjx.base.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class AppLogger {

    private static final String TAG = "dwjx";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
