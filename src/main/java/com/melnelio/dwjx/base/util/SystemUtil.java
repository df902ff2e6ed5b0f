/*
 * Reports whether the device has a connected active network and whether that network is Wi-Fi,
 * both read from the ConnectivityManager of the application context.
 */
package com.melnelio.dwjx.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melnelio.dwjx.base.XltApplication;

/**
 * Network state of the device.
 */
public class SystemUtil {

    /**
     * Returns false when there is no active network, because the null check short-circuits before
     * isConnected is called.
     */
    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        return isNetworkConnected() && getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetworkInfo() {
        return ((ConnectivityManager) XltApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }
}
