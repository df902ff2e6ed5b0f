/*
 * Shows a message with an OK button before a course is played.
 */
package com.melnelio.dwjx.ui.course.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melnelio.dwjx.R;

/**
 * Tip before a course is played: a message and an OK button.
 */
public class PlayCourseTipsDialog extends DialogFragment {

    public static PlayCourseTipsDialog newInstance() {
        return new PlayCourseTipsDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener means OK just closes the dialog.
        return new AlertDialog.Builder(getContext()).setMessage(R.string.find_play_course_tips)
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
