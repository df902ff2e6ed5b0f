/*
 * Builds the comment-page request that CourseApi.getCourseComments posts; fields are read when
 * getReqParams is called, so set start before each call.
 */
package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Asks for a course's comments, newest first, from offset {@code start}.
 */
public class ReqCourseComment implements IBaseReq {
    public long aid;
    public int start;
    public int limit = 20;

    public ReqCourseComment(long aid) {
        this.aid = aid;
    }

    @Override
    public String getReqParams() {
        // Keys keep their insertion order; for example, aid 5 with start 20 gives
        // {"aid":5,"start":20,"limit":20}, the second page of twenty.
        return JsonObjUtil.getInstance()
                .addParam("aid", aid, false)
                .addParam("start", start, false)
                .addParam("limit", limit, false)
                .toJsonString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=comments";
    }
}
