package com.melnelio.dwjx.util;

import android.support.v7.app.AppCompatActivity;

import com.melnelio.dwjx.base.util.XLTToast;

import java.text.DecimalFormat;

public class ToastUtil {

    /** Tells the user their silver balance; nothing for none or a finishing activity. */
    public static void cashHint(AppCompatActivity activity, float cash) {
        if (activity != null && !activity.isFinishing() && cash > 0) {
            XLTToast.makeText(activity, "您当前拥有" + new DecimalFormat("0.##").format(cash) + "银币").show();
        }
    }
}
