package com.melnelio.dwjx.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.android.tpush.XGPushManager;

/**
 * Push registration.
 */
public class PushUtil {

    /**
     * Registers this device for push under the user's account; nothing without a username.
     */
    public static void start(Context context, String username) {
        if (!TextUtils.isEmpty(username)) {
            XGPushManager.registerPush(context, username);
        }
    }
}
