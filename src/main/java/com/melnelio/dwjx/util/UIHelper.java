package com.melnelio.dwjx.util;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Shows dialog fragments on an activity.
 */
public class UIHelper {

    public static void showDialog(AppCompatActivity activity, DialogFragment dialog, String tag) {
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Shows the dialog even after the activity's state is saved.
     */
    public static void showDialogAllowingStateLoss(AppCompatActivity activity, DialogFragment dialog, String tag) {
        if (!activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        }
    }
}
