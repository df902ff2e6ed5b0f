/*
 * Handles the left button of the course-complete tips dialog by passing the click and its view to
 * the course-complete fragment's static left-click handler.
 */
package com.melnelio.dwjx.ui.course;

import android.view.View;

import com.melnelio.dwjx.widget.dialog.TipsDialog;

/**
 * Lambda wrapper for OnClickLeftBtnListener
 */
final class CourseCompleteLeftBtnListener implements TipsDialog.OnClickLeftBtnListener {
    private final CourseCompleteFragment fragment;

    private CourseCompleteLeftBtnListener(CourseCompleteFragment fragment) {
        this.fragment = fragment;
    }

    public static TipsDialog.OnClickLeftBtnListener create(CourseCompleteFragment fragment) {
        return new CourseCompleteLeftBtnListener(fragment);
    }

    @Override
    public void onClick(View view) {
        CourseCompleteFragment.handleLeftClick(fragment, view);
    }
}
