/*
 * Builds the request that posts a user's suggestion about a course. It names the endpoint and
 * packs the course id, the ticked tag ids and the free text into one JSON body.
 */
package com.melnelio.dwjx.server.bean.mine.req;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melnelio.dwjx.server.bean.IBaseReq;

import java.util.List;

/**
 * Posts the suggestion tags a user ticked and a free text about a course.
 */
public class ReqSuggestionInfo implements IBaseReq {
    public List<Long> tagIds;
    public String suggestion;
    public long aid;

    public ReqSuggestionInfo(List<Long> tagIds, String suggestion, long aid) {
        this.tagIds = tagIds;
        this.suggestion = suggestion;
        this.aid = aid;
    }

    @Override
    public String getReqParams() {
        // Gson turns the id list into a JSON array, so ids 3 and 7 with text "slow" for aid 12
        // give {"aid":12,"tagids":[3,7],"content":"slow"}.
        JsonObject object = new JsonObject();
        object.addProperty("aid", aid);
        object.add("tagids", new Gson().toJsonTree(tagIds));
        object.addProperty("content", suggestion);
        return object.toString();
    }

    @Override
    public String getReqUrl() {
        return "my.php?mod=suggestion";
    }
}
