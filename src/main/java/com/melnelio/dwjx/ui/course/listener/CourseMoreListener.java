package com.melnelio.dwjx.ui.course.listener;

import android.view.View;

/**
 * Callbacks of the three items of a course page's "more" menu.
 */
public interface CourseMoreListener {

    void onFirstItemClick(View menuItem);

    void onSecondItemClick(View menuItem);

    void onThirdItemClick(View menuItem);
}
