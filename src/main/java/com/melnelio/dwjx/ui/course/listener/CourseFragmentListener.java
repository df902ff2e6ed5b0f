package com.melnelio.dwjx.ui.course.listener;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;

/**
 * Implemented by the activity that hosts a course's pages.
 */
public interface CourseFragmentListener {

    RspCourseDetail getCourse();

    Fragment getCurrentFragment();

    void goNextPage();

    void goToLastPage();

    void goToPage(int index);

    /**
     * Keeps the current page's score for the achievement report.
     */
    void addResult(CoursePageBean.ResultParam result);

    /**
     * Keeps an action code (91 rated, 11 commented, 92 suggested) for the achievement report.
     */
    void reportAction(int actionType);

    /**
     * The current page tells what it is (1 = a game was started).
     */
    void setPageType(int type);

    boolean isVoiceEnabled();

    void clickPraise(View view);

    /**
     * Shows the page's "more" menu below {@code anchor}; its second item (skip) only if showSkip.
     */
    void showMoreMenu(View anchor, int xOffset, int yOffset, boolean showSkip, CourseMoreListener listener);

    void onFirstMenuAction();

    void onTaskComplete();
}
