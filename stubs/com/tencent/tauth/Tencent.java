package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Plain stand-in for the Tencent QQ SDK's Tencent entry point: a share (the one-letter
 * {@code e(Activity, Bundle, IUiListener)} the app calls) is sent nowhere; its parameters are kept
 * for {@link #getLastShare()} and the listener is told of success ({"ret":0}) on the main looper.
 */
public class Tencent {
    private static volatile Bundle lastShare;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void e(Activity activity, Bundle params, IUiListener listener) {
        lastShare = new Bundle(params);
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject(java.util.Collections.singletonMap("ret", 0))));
    }

    /** The parameters of the last share, or null. */
    public static Bundle getLastShare() {
        return lastShare;
    }
}
