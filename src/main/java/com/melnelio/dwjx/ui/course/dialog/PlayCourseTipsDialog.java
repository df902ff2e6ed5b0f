package com.melnelio.dwjx.ui.course.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.melnelio.dwjx.R;

/**
 * Tip shown before a course is played: one message and an OK button that closes it.
 */
public class PlayCourseTipsDialog extends DialogFragment {

    public static PlayCourseTipsDialog newInstance() {
        return new PlayCourseTipsDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.find_play_course_tips)
                .setPositiveButton(R.string.find_ok, null)
                .create();
    }
}
