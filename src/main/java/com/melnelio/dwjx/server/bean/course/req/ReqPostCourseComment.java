/*
 * Builds the request that posts a course comment: it names the server endpoint and turns the three
 * fields into a JSON body.
 */
package com.melnelio.dwjx.server.bean.course.req;

import com.google.gson.JsonObject;
import com.melnelio.dwjx.server.bean.IBaseReq;

/**
 * Posts a comment and a star rating (0..5, -1 when not rated) on a course.
 */
public class ReqPostCourseComment implements IBaseReq {
    public long aid;
    public String comment;
    public float rating;

    public ReqPostCourseComment(long aid, String comment, float rating) {
        this.aid = aid;
        this.comment = comment;
        this.rating = rating;
    }

    @Override
    public String getReqParams() {
        // The comment text goes out under the key "content"; for aid 12, "good" and 4.5 the body
        // is {"aid":12,"content":"good","rating":4.5}.
        JsonObject object = new JsonObject();
        object.addProperty("aid", aid);
        object.addProperty("content", comment);
        object.addProperty("rating", rating);
        return object.toString();
    }

    @Override
    public String getReqUrl() {
        return "course.php?mod=comment";
    }
}
