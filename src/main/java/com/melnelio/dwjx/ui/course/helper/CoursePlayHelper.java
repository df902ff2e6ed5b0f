/*
 * Decides how a chosen course opens. playAtPosition lets a free course or a VIP user through to
 * downloadOrPlay and sends anyone else to the charge page in a WebView. downloadOrPlay sends
 * game-type courses (catType 2) through a server limit check, with a loading indicator that
 * GameLimitResponseCallback later hides. Other courses go straight to DownloadActivity with their
 * category context.
 */
package com.melnelio.dwjx.ui.course.helper;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;
import com.melnelio.dwjx.ui.course.dialog.PlayCourseTipsDialog;

/**
 * 课程播放帮助类
 */
public class CoursePlayHelper {
    private PlayCourseTipsDialog dialog;
    /**
     * Package-private so that GameLimitResponseCallback can hide loading and get a context from
     * the same fragment.
     */
    BaseCompatFragment fragment;

    public CoursePlayHelper(BaseCompatFragment fragment) {
        this.fragment = fragment;
        dialog = PlayCourseTipsDialog.newInstance();
    }

    /**
     * Plays without category context: categoryPosition, position and courseType are all -1.
     */
    public void play(CourseBean course, int fromPage) {
        playAtPosition(course, -1, -1, -1, fromPage);
    }

    public void playAtPosition(CourseBean course, int categoryPosition, int position, int courseType, int fromPage) {
        // isPay 0 means no payment check is needed. Otherwise the user must be VIP, or the charge
        // URL from the current user is opened instead.
        if (course.getIsPay() == 0 || UserManager.getUser().isVip()) {
            downloadOrPlay(course, categoryPosition, position, courseType, fromPage);

        } else {
            WebViewActivity.start(fragment.getContext(), UserManager.getUser().charge_h5url, false);
        }

    }

    private void downloadOrPlay(CourseBean course, int categoryPosition, int position, int courseType, int fromPage) {
        if (course.getCatType() == 2) {
            //游戏类课程提示
            fragment.showLoading("请求中...");
            // On this path the category position, position, course type and source page are not
            // passed on; the callback opens the course by its id alone.
            CourseApi.checkGameLimit(course.getAid(), GameLimitResponseCallback.create(this, course));
        } else {
            // Category position, position and course type are passed through as given, -1 when
            // started via play().
            DownloadActivity.startFromCategory(fragment.getContext(), course.getAid(), categoryPosition, position, courseType, fromPage);
        }
    }

}
