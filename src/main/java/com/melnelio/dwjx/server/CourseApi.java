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

import java.lang.reflect.Type;
import java.util.List;

/**
 * Course requests: lists, categories, ads, course details, comments, likes and achievements.
 */
public final class CourseApi {
    static final String URL_CATEGORY_DETAIL = "course.php?mod=category_detail";
    static final String URL_LIKE = "course.php?mod=like";

    private CourseApi() {
    }

    private static <T> void post(IBaseReq req, Type type, ResponseCallback<T> callback) {
        OkHttpManager.getInstance().post(req.getReqUrl(), req.getReqParams(), type, callback);
    }

    public static void getCourseList(ReqCourseList req, ResponseCallback<List<CourseBean>> callback) {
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
        JsonObject body = new JsonObject();
        body.addProperty("catid", catId);
        OkHttpManager.getInstance().post(URL_CATEGORY_DETAIL, body.toString(), CourseCategory.class, callback);
    }

    public static void getAds(ReqAd req, ResponseCallback<List<AdBean>> callback) {
        post(req, new TypeToken<List<AdBean>>() {
        }.getType(), callback);
    }

    public static void getCourseDetail(ReqCourseDetail req, ResponseCallback<RspCourseDetail> callback) {
        post(req, RspCourseDetail.class, callback);
    }

    public static void postCourseComment(ReqPostCourseComment req, ResponseCallback<Object> callback) {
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
        body.addProperty("aid", aid);
        OkHttpManager.getInstance().post(URL_LIKE, body.toString(), Object.class, callback);
    }
}
