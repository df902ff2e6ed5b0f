/*
 * Turns a course detail reply, requested after a mode 4 ad click, into a CourseBean and asks the
 * CoursePlayHelper to play it as coming from another page.
 */
package com.melnelio.dwjx.ui.course.helper;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.util.MTAUtils;

/**
 * Lambda wrapper for ResponseCallback
 */
final class CourseDetailResponseCallback implements ResponseCallback {
    private final long courseId;
    private final CoursePlayHelper coursePlayHelper;

    private CourseDetailResponseCallback(long courseId, CoursePlayHelper coursePlayHelper) {
        this.courseId = courseId;
        this.coursePlayHelper = coursePlayHelper;
    }

    public static ResponseCallback create(long courseId, CoursePlayHelper coursePlayHelper) {
        return new CourseDetailResponseCallback(courseId, coursePlayHelper);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // The cast is done before the error check, so the error branch never touches the data.
        RspCourseDetail rspCourseDetail = (RspCourseDetail) data;
        // If there is an error, nothing is shown and nothing is played.
        if (error == null) {
            CourseBean courseBean = new CourseBean();
            // The id comes from the ad click, not from the reply. Only publication state, picture,
            // try-see message and category type are copied from the reply.
            courseBean.setAid(courseId);
            courseBean.setIsPub(rspCourseDetail.getIsPub());
            courseBean.setBgUrl(rspCourseDetail.getPic());
            courseBean.setTrySeeMsg(rspCourseDetail.getTrySeeMsg());
            courseBean.setCatType(rspCourseDetail.getCatType());
            if (coursePlayHelper != null) {
                // With a null helper the result is dropped silently.
                coursePlayHelper.play(courseBean, MTAUtils.FROM_PAGE_OTHER);
            }
        }
    }
}
