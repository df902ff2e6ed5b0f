/*
 * Creates short-duration toasts from text or a string resource; each method returns the Toast
 * without showing it, so callers must call show().
 */
package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toast.
 */
public class XLTToast {

    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, int resId) {
        return Toast.makeText(context, resId, Toast.LENGTH_SHORT);
    }
}
