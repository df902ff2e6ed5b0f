package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

/**
 * Plain stand-in for the Tencent XG push SDK's XGPushManager: no message is ever received. It
 * keeps the account registered for push, and takes an activity whose intent has the extra
 * {@link #EXTRA_CLICKED} as opened from a push notification.
 */
public final class XGPushManager {
    public static final String EXTRA_CLICKED = "com.tencent.android.tpush.clicked";
    private static volatile String registeredAccount;

    /** The clicked notification when the activity was opened from one, else null. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return activity.getIntent() != null && activity.getIntent().hasExtra(EXTRA_CLICKED) ? new XGPushClickedResult() : null;
    }

    public static void registerPush(Context context, String account) {
        registeredAccount = account;
    }

    /** The account last registered, or null. */
    public static String getRegisteredAccount() {
        return registeredAccount;
    }
}
