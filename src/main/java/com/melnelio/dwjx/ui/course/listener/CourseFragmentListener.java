package com.melnelio.dwjx.ui.course.listener;

import android.support.v4.app.Fragment;
import android.view.View;

import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;

/**
 * Implemented by the activity that hosts a course's pages; the page fragments check for it in
 * onAttach.
 */
public interface CourseFragmentListener {

    /**
     * The course being studied.
     */
    RspCourseDetail getCourse();

    /**
     * The page fragment on screen.
     */
    Fragment getCurrentFragment();

    void goNextPage();

    /**
     * Jumps to the final page of the course.
     */
    void goToLastPage();

    void goToPage(int index);

    /**
     * Keeps the result (score) of the current page for the achievement report.
     */
    void addResult(CoursePageBean.ResultParam result);

    /**
     * Keeps an action code (e.g. 91 rated, 11 commented, 92 suggested) for the achievement report.
     */
    void reportAction(int actionType);

    /**
     * The current page tells what it is (1 = a game was started).
     */
    void setPageType(int type);

    boolean isVoiceEnabled();

    /**
     * Likes the course; {@code view} is the praise icon.
     */
    void clickPraise(View view);

    /**
     * Shows the page's "more" menu below {@code anchor}, shifted by xOffset/yOffset; the second
     * item (skip) is shown only when {@code showSkip} is true.
     */
    void showMoreMenu(View anchor, int xOffset, int yOffset, boolean showSkip, CourseMoreListener listener);

    /**
     * First item of the "more" menu: back to the first page.
     */
    void onFirstMenuAction();

    /**
     * The task-complete page has finished; the course ends.
     */
    void onTaskComplete();
}
