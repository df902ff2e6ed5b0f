/*
 * Dismiss listener that hides the navigation bar of the given activity whenever the dialog it is
 * attached to closes.
 */
package com.melnelio.dwjx.ui.course.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.melnelio.dwjx.util.ScreenUtils;

/**
 * Lambda wrapper for OnDismissListener that hides navigation bar
 */
final class ActivityDismissHideNavListener implements DialogInterface.OnDismissListener {
    private final Activity activity;

    private ActivityDismissHideNavListener(Activity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(Activity activity) {
        return new ActivityDismissHideNavListener(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dialog argument is not used; only the activity captured at creation matters.
        ScreenUtils.hideNavigationBar(activity);
    }
}
