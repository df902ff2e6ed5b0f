package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Asks for the categories under a parent category (0: the top categories), each with its children.
 */
public class ReqCourseCategory implements IBaseReq {
    public long pid;

    public ReqCourseCategory(long pid) {
        this.pid = pid;
    }

    @Override
    public String getReqParams() {
        return JsonObjUtil.getInstance().addParam("pid", pid, false).toJsonString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=category";
    }
}
