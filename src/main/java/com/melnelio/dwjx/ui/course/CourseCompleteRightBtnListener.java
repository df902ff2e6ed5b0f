/*
 * Handles the right button of the course-complete tips dialog by passing the click and its view to
 * the course-complete fragment's static right-click handler.
 */
package com.melnelio.dwjx.ui.course;

import android.view.View;

import com.melnelio.dwjx.widget.dialog.TipsDialog;

/**
 * Lambda wrapper for OnClickRightBtnListener
 */
final class CourseCompleteRightBtnListener implements TipsDialog.OnClickRightBtnListener {
    private final CourseCompleteFragment fragment;

    private CourseCompleteRightBtnListener(CourseCompleteFragment fragment) {
        this.fragment = fragment;
    }

    public static TipsDialog.OnClickRightBtnListener create(CourseCompleteFragment fragment) {
        return new CourseCompleteRightBtnListener(fragment);
    }

    @Override
    public void onClick(View view) {
        CourseCompleteFragment.handleRightClick(fragment, view);
    }
}
