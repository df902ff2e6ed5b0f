package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Asks for one page of courses: those whose name contains {@link #searchCourseName} (all when
 * empty), or with {@link #isGetApproval} the courses awaiting approval.
 */
public class ReqCourseList implements IBaseReq {
    /** Offset of the first course, as the paging list passes it (0, 20, 40, ...). */
    public int start;
    public int limit = 20;
    public String searchCourseName;
    public boolean isGetApproval;

    @Override
    public String getReqParams() {
        return JsonObjUtil.getInstance()
                .addParam("start", start, false)
                .addParam("limit", limit, false)
                .addParam("keyword", searchCourseName == null ? "" : searchCourseName)
                .addParam("approval", isGetApproval ? 1 : 0, false)
                .toJsonString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=list";
    }
}
