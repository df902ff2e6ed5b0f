package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's short toast.
 */
public class XLTToast {

    private final Toast toast;

    private XLTToast(Toast toast) {
        this.toast = toast;
    }

    public static XLTToast makeText(Context context, CharSequence text) {
        return new XLTToast(Toast.makeText(context, text, Toast.LENGTH_SHORT));
    }

    public static XLTToast makeText(Context context, int resId) {
        return new XLTToast(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
