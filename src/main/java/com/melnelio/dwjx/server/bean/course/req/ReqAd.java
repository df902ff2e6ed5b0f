/*
 * Request object whose body and URL CourseApi.getAds posts through its post helper.
 */
package com.melnelio.dwjx.server.bean.course.req;

import com.melnelio.dwjx.base.util.JsonObjUtil;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Asks for the banner ads of one ad position.
 */
public class ReqAd implements IBaseReq {
    public int position;

    public ReqAd(int position) {
        this.position = position;
    }

    @Override
    public String getReqParams() {
        // The int widens to long for addParam and serializes as a JSON number; for example,
        // position 2 gives {"position":2}.
        return JsonObjUtil.getInstance().addParam("position", position, false).toJsonString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=ads";
    }
}
