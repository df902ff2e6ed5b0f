package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the Tencent XG push SDK's XGPushManager. The push service is not rebuilt: no
 * message is ever received. It keeps the account registered for push, and it recognises an
 * activity opened from a push notification by the intent extra {@link #EXTRA_CLICKED} (any
 * value), whose title and content come from {@link #EXTRA_TITLE}, {@link #EXTRA_CONTENT} and
 * {@link #EXTRA_CUSTOM_CONTENT}.
 */
public final class XGPushManager {

    /** Intent extra marking an activity opened by a click on a push notification. */
    public static final String EXTRA_CLICKED = "com.tencent.android.tpush.clicked";
    public static final String EXTRA_TITLE = "com.tencent.android.tpush.title";
    public static final String EXTRA_CONTENT = "com.tencent.android.tpush.content";
    public static final String EXTRA_CUSTOM_CONTENT = "com.tencent.android.tpush.custom_content";

    private static volatile String registeredAccount;

    private XGPushManager() {
    }

    /**
     * The clicked notification when the activity was opened from one, else null. Called from
     * the activity's onCreate/onStart.
     */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity == null ? null : activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_CLICKED)) {
            return null;
        }
        return new XGPushClickedResult(intent);
    }

    /** Registers this device for push messages to the given account. */
    public static void registerPush(Context context, String account) {
        registeredAccount = account;
    }

    /** The account last registered with {@link #registerPush}, or null. */
    public static String getRegisteredAccount() {
        return registeredAccount;
    }
}
