/*
 * Request object posted by CourseApi.getCourseDetail, whose reply is parsed as RspCourseDetail.
 */
package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Asks for a course with its pages.
 */
public class ReqCourseDetail implements IBaseReq {
    public long aid;

    public ReqCourseDetail(long aid) {
        this.aid = aid;
    }

    @Override
    public String getReqParams() {
        // The course id goes as a JSON number; for example, aid 42 gives {"aid":42}.
        return JsonObjUtil.getInstance().addParam("aid", aid, false).toJsonString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=detail";
    }
}
