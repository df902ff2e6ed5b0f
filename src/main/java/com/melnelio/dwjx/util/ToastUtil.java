package com.melnelio.dwjx.util;

import android.support.v7.app.AppCompatActivity;

import com.melnelio.dwjx.base.util.XLTToast;

import java.text.DecimalFormat;

/**
 * Toasts shared by several screens.
 */
public class ToastUtil {

    /**
     * Tells the user how much cash (silver) they hold; nothing is shown for a zero balance or when
     * the activity is gone or finishing.
     */
    public static void cashHint(AppCompatActivity activity, float cash) {
        if (activity == null || activity.isFinishing() || cash <= 0) {
            return;
        }
        XLTToast.makeText(activity, "您当前拥有" + new DecimalFormat("0.##").format(cash) + "银币").show();
    }
}
