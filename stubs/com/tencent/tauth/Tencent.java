package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the Tencent QQ SDK's Tencent entry point. The QQ app and its service are not
 * rebuilt: a share is not sent anywhere. The share call keeps the one-letter name
 * {@code e(Activity, Bundle, IUiListener)} that the app calls; it records the shared parameters
 * (read them with {@link #getLastShare()}) and answers the listener's
 * {@link IUiListener#onComplete(Object)} on the main looper with {@code {"ret":0}}, as a
 * successful share would.
 */
public class Tencent {

    private static volatile Bundle lastShare;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    /** The QQ entry point for an app id; the context is not needed by this stand-in. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    /** Shares to QQ: records the parameters and reports success. */
    public void e(Activity activity, Bundle params, final IUiListener listener) {
        lastShare = params == null ? new Bundle() : new Bundle(params);
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
            } catch (JSONException ignored) {
                // Cannot happen for an int value.
            }
            listener.onComplete(response);
        });
    }

    /** The parameters of the last share, or null if nothing has been shared. */
    public static Bundle getLastShare() {
        return lastShare;
    }
}
