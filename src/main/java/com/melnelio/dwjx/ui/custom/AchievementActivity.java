/*
 * Lists the courses the user has studied in a course list screen, titled from resources and tagged
 * with the achievement source page. The whole list comes from one request, so there is only ever
 * one page.
 */
package com.melnelio.dwjx.ui.custom;

import android.content.Context;
import android.content.Intent;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.ui.course.CourseListActivity;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The courses the user has studied, in one page; a click opens the course again.
 */
public class AchievementActivity extends CourseListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AchievementActivity.class)
                .putExtra("title", context.getString(R.string.title_achievement)));
    }

    @Override
    protected int getFromPage() {
        return MTAUtils.FROM_PAGE_ACHIEVEMENT;
    }

    @Override
    protected void loadNextPage() {
        if (!hasMore) {
            return;
        }
        hasMore = false;
        // hasMore is cleared before the request, so any later call returns at once and only one
        // request is ever made.
        CourseApi.getLearnList((data, error) -> {
            List<CourseBean> list = new ArrayList<>();
            if (data != null) {
                // Each studied item becomes the CourseBean the list shows. With no data, an empty
                // list still reaches showPage along with the error.
                for (TodayCourseBean item : data.list) {
                    list.add(item.getCourseBean());
                }
            }
            showPage(list, error);
        });
    }
}
