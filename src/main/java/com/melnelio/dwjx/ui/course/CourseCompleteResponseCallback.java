/*
 * Receives the achievement reply for the course-complete screen and passes it, with any server
 * error, to the fragment's static response handler.
 */
package com.melnelio.dwjx.ui.course;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.course.rsp.RspAchievement;

/**
 * Lambda wrapper for ResponseCallback
 */
final class CourseCompleteResponseCallback implements ResponseCallback {
    private final CourseCompleteFragment fragment;

    private CourseCompleteResponseCallback(CourseCompleteFragment fragment) {
        this.fragment = fragment;
    }

    public static ResponseCallback create(CourseCompleteFragment fragment) {
        return new CourseCompleteResponseCallback(fragment);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // The data is cast to RspAchievement before the handler runs, so a reply of any other type
        // fails here with ClassCastException.
        CourseCompleteFragment.handleResponse(fragment, (RspAchievement) data, error);
    }
}
