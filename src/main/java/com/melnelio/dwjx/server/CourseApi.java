/*
 * Sends course requests through OkHttpManager, each naming the type Gson should parse the reply
 * into and passing the result to the caller's callback. Requests that come with a request object
 * go through the private post helper, which reads the URL and body from it. The rest build a small
 * JSON body holding one id, or send "{}", to a URL constant.
 */
package com.melnelio.dwjx.server;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.server.bean.IBaseReq;
import com.melnelio.dwjx.server.bean.course.AdBean;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.CourseCategory;
import com.melnelio.dwjx.server.bean.course.req.ReqAd;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseCategory;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseComment;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseList;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.course.req.ReqPostCourseComment;
import com.melnelio.dwjx.server.bean.course.rsp.RspAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.custom.rsp.RspLearnList;
import com.melnelio.dwjx.server.bean.main.rsp.RspGameLimit;
import com.melnelio.dwjx.server.bean.today.rsp.RspTodayCourse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Course requests: lists, categories, ads, course details, comments, likes and achievements, and the
 * user's study requests: today's courses, the game-course limit and the studied courses.
 */
public final class CourseApi {
    static final String URL_CATEGORY_DETAIL = "course.php?mod=category_detail";
    static final String URL_LIKE = "course.php?mod=like";
    static final String URL_TODAY = "course.php?mod=today";
    static final String URL_GAME_LIMIT = "course.php?mod=game_limit";

    private CourseApi() {
    }

    /**
     * The Type parameter, rather than a Class, lets list replies keep their element type; T is not
     * checked against it, so callers must pass a matching pair.
     */
    private static <T> void post(IBaseReq req, Type type, ResponseCallback<T> callback) {
        OkHttpManager.getInstance().post(req.getReqUrl(), req.getReqParams(), type, callback);
    }

    public static void getCourseList(ReqCourseList req, ResponseCallback<List<CourseBean>> callback) {
        // The anonymous TypeToken subclass keeps List<CourseBean> at runtime; a plain List.class
        // would leave Gson without the element type.
        post(req, new TypeToken<List<CourseBean>>() {
        }.getType(), callback);
    }

    public static void getCourseCategories(ReqCourseCategory req, ResponseCallback<List<CourseCategory>> callback) {
        post(req, new TypeToken<List<CourseCategory>>() {
        }.getType(), callback);
    }

    /**
     * A category with its courses (those of its child categories included).
     */
    public static void getCategoryDetail(long catId, ResponseCallback<CourseCategory> callback) {
        // Built by hand as {"catid":catId}; for example, catId 7 sends {"catid":7}.
        JsonObject body = new JsonObject();
        body.addProperty("catid", catId);
        OkHttpManager.getInstance().post(URL_CATEGORY_DETAIL, body.toString(), CourseCategory.class, callback);
    }

    /**
     * Ads for one position; for example, ReqAd(1) sends {"position":1}.
     */
    public static void getAds(ReqAd req, ResponseCallback<List<AdBean>> callback) {
        post(req, new TypeToken<List<AdBean>>() {
        }.getType(), callback);
    }

    public static void getCourseDetail(ReqCourseDetail req, ResponseCallback<RspCourseDetail> callback) {
        // The reply is a single object, so a plain Class is enough as the Type.
        post(req, RspCourseDetail.class, callback);
    }

    public static void postCourseComment(ReqPostCourseComment req, ResponseCallback<Object> callback) {
        // Object.class means the reply is parsed only as a generic Object, not a typed bean.
        post(req, Object.class, callback);
    }

    public static void getCourseComments(ReqCourseComment req, ResponseCallback<RspCourseCommentBean> callback) {
        post(req, RspCourseCommentBean.class, callback);
    }

    /**
     * Reports a finished course; the server marks it studied and adds its power.
     */
    public static void postAchievement(ReqPostAchievement req, ResponseCallback<RspAchievement> callback) {
        post(req, RspAchievement.class, callback);
    }

    public static void likeCourse(long aid, ResponseCallback<Object> callback) {
        JsonObject body = new JsonObject();
        // The course id goes as {"aid":aid}, and the callback gets the reply parsed as a plain
        // Object.
        body.addProperty("aid", aid);
        OkHttpManager.getInstance().post(URL_LIKE, body.toString(), Object.class, callback);
    }

    public static void loadTodayCourse(ResponseCallback<RspTodayCourse> callback) {
        // The body is the empty JSON object "{}"; this request carries no parameters of its own.
        OkHttpManager.getInstance().post(URL_TODAY, "{}", RspTodayCourse.class, callback);
    }

    /**
     * Asks whether the user may play the game course; a refusal comes back as an error with the
     * reason.
     */
    public static void checkGameLimit(long aid, ResponseCallback<RspGameLimit> callback) {
        JsonObject body = new JsonObject();
        // Uses the same {"aid":aid} body as likeCourse, sent to the game-limit URL.
        body.addProperty("aid", aid);
        OkHttpManager.getInstance().post(URL_GAME_LIMIT, body.toString(), RspGameLimit.class, callback);
    }

    public static void getLearnList(ResponseCallback<RspLearnList> callback) {
        // The URL is taken from the reply bean's URL constant, and the body is empty.
        OkHttpManager.getInstance().post(RspLearnList.URL, "{}", RspLearnList.class, callback);
    }
}
