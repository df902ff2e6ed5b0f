package com.melnelio.dwjx.server;

import com.google.gson.JsonObject;
import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.server.bean.custom.rsp.RspLearnList;
import com.melnelio.dwjx.server.bean.main.rsp.RspGameLimit;
import com.melnelio.dwjx.server.bean.today.rsp.RspTodayCourse;

/**
 * The user's study requests: today's courses, the game-course limit and the studied courses.
 */
public final class CourseApi2 {
    static final String URL_TODAY = "course.php?mod=today";
    static final String URL_GAME_LIMIT = "course.php?mod=game_limit";

    private CourseApi2() {
    }

    public static void loadTodayCourse(ResponseCallback<RspTodayCourse> callback) {
        OkHttpManager.getInstance().post(URL_TODAY, "{}", RspTodayCourse.class, callback);
    }

    /**
     * Asks whether the user may play the game course; a refusal comes back as an error with the
     * reason.
     */
    public static void checkGameLimit(long aid, ResponseCallback<RspGameLimit> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("aid", aid);
        OkHttpManager.getInstance().post(URL_GAME_LIMIT, body.toString(), RspGameLimit.class, callback);
    }

    public static void getLearnList(ResponseCallback<RspLearnList> callback) {
        OkHttpManager.getInstance().post(RspLearnList.URL, "{}", RspLearnList.class, callback);
    }
}
