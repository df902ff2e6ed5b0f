/*
 * Finishes the game-course limit check started by CoursePlayHelper: it clears the loading
 * indicator, then opens the course or shows the server's error message.
 */
package com.melnelio.dwjx.ui.course.helper;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.util.XLTToast;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.ui.course.DownloadActivity;

/**
 * Lambda wrapper for ResponseCallback
 */
final class GameLimitResponseCallback implements ResponseCallback {
    private final CoursePlayHelper helper;
    private final CourseBean bean;

    private GameLimitResponseCallback(CoursePlayHelper helper, CourseBean bean) {
        this.helper = helper;
        this.bean = bean;
    }

    public static ResponseCallback create(CoursePlayHelper helper, CourseBean bean) {
        return new GameLimitResponseCallback(helper, bean);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // Loading is hidden before the outcome is checked, so the showLoading from downloadOrPlay
        // is always paired with a hide.
        helper.fragment.hideLoading();
        if (error == null) {
            DownloadActivity.startCourseById(helper.fragment.getContext(), bean.getAid());
        } else {
            // The server error's message is shown as a toast, and the course is not opened.
            XLTToast.makeText(helper.fragment.getContext(), error.getMessage()).show();
        }
    }
}
