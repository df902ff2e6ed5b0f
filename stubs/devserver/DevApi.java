package devserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of the server stand-in ({@link DevServer}), computed from the seed and from what was
 * posted since; "@/path" strings are addresses on the stand-in. An achievement marks a course
 * studied and adds its power once (the sum of its page scores when none is sent); a share adds
 * one silver; a user is a member while vip_end_time lies ahead; a non-member may start
 * {@link #FREE_GAMES_PER_DAY} new game course a day.
 */
final class DevApi {
    static final int CODE_BAD_REQUEST = 1;
    static final int CODE_TOKEN = 1001;
    static final int CODE_NOT_FOUND = 404;
    static final int FREE_GAMES_PER_DAY = 1;
    private static final Gson GSON = new Gson();

    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    JsonObject db;
    /** Uploaded avatars by file name. */
    final Map<String, byte[]> avatars = new HashMap<>();

    void reset(JsonObject seed) {
        db = seed;
        avatars.clear();
    }

    /** The reply's data for the call {@code mod} of the user with {@code token}. */
    JsonElement call(String mod, String token, JsonObject body) throws ApiError {
        if ("version".equals(mod)) {
            return db.get("version");
        }
        boolean login = "login".equals(mod);
        if (!login && (token == null || token.isEmpty())) {
            throw new ApiError(CODE_TOKEN, "请先登录");
        }
        JsonObject user = userByToken(login ? str(body, "token") : token);
        long aid = lng(body, "aid");
        switch (mod) {
            case "login": return json("token", user.get("token"), "userInfo", userInfo(user));
            case "member": return json("member", copy(user, json("is_vip", isVip(user) ? 1 : 0),
                    "uid", "username", "realname", "partname", "vip_end_time"));
            case "mine": return mine(user);
            case "avatar": return avatar(user, body);
            case "suggestion_tags": return db.get("suggestion_tags");
            case "suggestion": return suggestion(user, body);
            case "report_actiontype": return report(user, body);
            case "usercourseset": return json("list", courseSet(user, "studied"));
            case "list": return courseList(user, body);
            case "category": return categories(lng(body, "pid"));
            case "category_detail": return categoryDetail(user, lng(body, "catid"));
            case "ads": return ads(lng(body, "position"));
            case "detail": return detail(user, aid);
            case "comment": return postComment(user, body);
            case "comments": return comments(body);
            case "like": return like(user, aid);
            case "today": return json("list", courseSet(user, "today"), "gamecourse", courseSet(user, "games"),
                    "charge_url", db.get("today_banner"));
            case "game_limit": return gameLimit(user, aid);
            default: throw new ApiError(CODE_NOT_FOUND, "未知接口: " + mod);
        }
    }

    // ---- users ----

    private JsonObject userByToken(String token) throws ApiError {
        for (JsonElement e : arr(db, "users")) {
            if (str(e.getAsJsonObject(), "token").equals(token)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_TOKEN, "登录已失效，请重新登录");
    }

    private static boolean isVip(JsonObject user) {
        return lng(user, "vip_end_time") * 1000L > System.currentTimeMillis();
    }

    private JsonObject userInfo(JsonObject user) {
        return copy(user, json("studycount", arr(user, "studied").size(), "is_vip", isVip(user) ? 1 : 0),
                "uid", "username", "realname", "avartar", "cash", "credits", "power_value", "partname",
                "pay_notice", "charge_h5url", "vip_end_time");
    }

    private JsonObject mine(JsonObject user) {
        JsonObject rsp = json("cash", user.get("cash"), "total", arr(user, "studied").size(),
                "power_value", user.get("power_value"), "lg_points", user.get("credits"));
        copy(user, rsp, "pay_notice", "partname", "realname");
        // Each rank: 1 = best among all users; "_zb" is the share of the other users ranked below.
        String[] ranks = {"integral_rank", "credits", "pl_rank", "comments", "share_rank", "shares"};
        JsonArray users = arr(db, "users");
        for (int r = 0; r < ranks.length; r += 2) {
            double mine = metric(user, ranks[r + 1]);
            int above = 0;
            int below = 0;
            for (JsonElement e : users) {
                double other = metric(e.getAsJsonObject(), ranks[r + 1]);
                above += other > mine ? 1 : 0;
                below += other < mine ? 1 : 0;
            }
            rsp.addProperty(ranks[r], above + 1);
            rsp.addProperty(ranks[r] + "_zb", users.size() > 1 ? (float) below / (users.size() - 1) : 1f);
        }
        return rsp;
    }

    private double metric(JsonObject user, String metric) {
        if (!"comments".equals(metric)) {
            return dbl(user, metric);
        }
        int count = 0;
        for (JsonElement e : arr(db, "comments")) {
            count += lng(e.getAsJsonObject(), "uid") == lng(user, "uid") ? 1 : 0;
        }
        return count;
    }

    private JsonObject avatar(JsonObject user, JsonObject body) throws ApiError {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(str(body, "data"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(CODE_BAD_REQUEST, "图片格式错误");
        }
        if (bytes.length == 0) {
            throw new ApiError(CODE_BAD_REQUEST, "图片为空");
        }
        String name = lng(user, "uid") + "-" + (avatars.size() + 1) + ".jpg";
        avatars.put(name, bytes);
        user.addProperty("avartar", "@/avatar/" + name);
        return json("url_big", "@/avatar/" + name, "url_small", "@/avatar/" + name);
    }

    private JsonObject suggestion(JsonObject user, JsonObject body) throws ApiError {
        JsonArray tagIds = arr(body, "tagids");
        String content = str(body, "content");
        if (tagIds.size() == 0 && content.trim().isEmpty()) {
            throw new ApiError(CODE_BAD_REQUEST, "请选择或填写建议");
        }
        for (JsonElement id : tagIds) {
            if (find(arr(db, "suggestion_tags"), "id", id.getAsLong()) == null) {
                throw new ApiError(CODE_BAD_REQUEST, "未知的建议标签: " + id);
            }
        }
        arr(db, "suggestions").add(json("uid", user.get("uid"), "aid", lng(body, "aid"), "tagids", tagIds,
                "content", content, "dateline", System.currentTimeMillis() / 1000L));
        return json("id", arr(db, "suggestions").size());
    }

    /** A share report (action 90) or a course achievement; both come to the same address. */
    private JsonObject report(JsonObject user, JsonObject body) throws ApiError {
        if (contains(arr(body, "actiontype"), 90)) {
            BigDecimal cash = BigDecimal.valueOf(dbl(user, "cash") + 1).setScale(2, BigDecimal.ROUND_HALF_UP);
            user.addProperty("cash", cash.doubleValue());
            user.addProperty("shares", lng(user, "shares") + 1);
            return json("cash", cash.stripTrailingZeros().toPlainString(), "msg", "分享成功，获得1个银币");
        }
        long aid = lng(body, "aid");
        JsonObject course = course(aid);
        JsonArray studied = arr(user, "studied");
        int power = 0;
        if (!contains(studied, aid)) {
            studied.add(aid);
            power = (int) lng(body, "power_value");
            for (JsonElement page : arr(course, "pages")) {
                JsonObject result = page.getAsJsonObject().getAsJsonObject("resultParam");
                power += result == null || lng(body, "power_value") > 0 ? 0 : (int) lng(result, "score");
            }
            user.addProperty("power_value", lng(user, "power_value") + power);
        }
        return json("power_value", power, "msg", power > 0 ? "完成课程，获得" + power + "点能量" : "这节课已经学过啦，继续加油");
    }

    // ---- courses ----

    private JsonObject course(long aid) throws ApiError {
        JsonObject course = find(arr(db, "courses"), "aid", aid);
        if (course == null) {
            throw new ApiError(CODE_NOT_FOUND, "课程不存在");
        }
        return course;
    }

    private JsonObject category(long catId) {
        return find(arr(db, "categories"), "catid", catId);
    }

    /** A category's own value, or its parent's when it has none (colours, share texts). */
    private String inherited(JsonObject category, String key) {
        JsonObject parent = category(lng(category, "pid"));
        return str(category, key).isEmpty() && parent != null ? inherited(parent, key) : str(category, key);
    }

    private JsonObject courseBean(JsonObject course, JsonObject user) {
        long aid = lng(course, "aid");
        JsonObject bean = copy(course, json("title", course.get("coursename"), "pic", "@/files/c" + aid + ".png",
                "isstudy", contains(arr(user, "studied"), aid) ? 1 : 0, "commentnum", commentsOf(aid).size(), "istest", 0),
                "aid", "coursename", "likecount", "dateline", "ispay", "ordernum", "playcount", "ispub", "cattype", "try_see_msg");
        JsonObject category = category(lng(course, "catid"));
        if (category != null) {
            bean.add("catname", category.get("name"));
            bean.addProperty("rgb1", inherited(category, "rgb1"));
            bean.addProperty("rgb2", inherited(category, "rgb2"));
            bean.add("short_memo", category.get("short_memo"));
        }
        return bean;
    }

    /** The user's courses listed under {@code key}, each as a today / studied-list entry; null stays null. */
    private JsonElement courseSet(JsonObject user, String key) throws ApiError {
        if (user.get(key) instanceof JsonNull) {
            return JsonNull.INSTANCE;
        }
        JsonArray list = new JsonArray();
        for (JsonElement aid : arr(user, key)) {
            JsonObject course = course(aid.getAsLong());
            JsonObject bean = copy(course, courseBean(course, user), "catid");
            bean.remove("title");
            bean.add("id", course.get("aid"));
            bean.addProperty("weekday", LocalDate.now().getDayOfWeek().getValue());
            bean.addProperty("pubdate", LocalDate.now().toString());
            bean.addProperty("coursecount", arr(course, "pages").size());
            list.add(bean);
        }
        return list;
    }

    /** Published courses whose name holds the keyword, or with "approval" those not yet published. */
    private JsonArray courseList(JsonObject user, JsonObject body) {
        boolean approval = lng(body, "approval") == 1;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(db, "courses")) {
            JsonObject course = e.getAsJsonObject();
            boolean published = lng(course, "ispub") == 1;
            if (approval ? !published : published && str(course, "coursename").contains(str(body, "keyword").trim())) {
                found.add(course);
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject course : page(found, body)) {
            page.add(courseBean(course, user));
        }
        return page;
    }

    private JsonObject categoryJson(JsonObject category, boolean withChildren) {
        JsonObject json = copy(category, new JsonObject(), "catid", "name", "short_memo", "desc");
        for (String key : new String[]{"rgb1", "rgb2", "share_desc", "share_url"}) {
            json.addProperty(key, inherited(category, key));
        }
        JsonObject parent = category(lng(category, "pid"));
        json.addProperty("pcatname", str(parent == null ? category : parent, parent == null ? "pcatname" : "name"));
        json.add("child", withChildren ? categories(lng(category, "catid")) : new JsonArray());
        return json;
    }

    private JsonArray categories(long pid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "categories")) {
            if (lng(e.getAsJsonObject(), "pid") == pid) {
                list.add(categoryJson(e.getAsJsonObject(), pid == 0));
            }
        }
        return list;
    }

    /** The category and its published courses, those of its child categories included. */
    private JsonObject categoryDetail(JsonObject user, long catId) throws ApiError {
        if (category(catId) == null) {
            throw new ApiError(CODE_NOT_FOUND, "分类不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "courses")) {
            JsonObject course = e.getAsJsonObject();
            JsonObject own = category(lng(course, "catid"));
            boolean inside = lng(course, "catid") == catId || own != null && lng(own, "pid") == catId;
            if (inside && lng(course, "ispub") == 1) {
                list.add(courseBean(course, user));
            }
        }
        JsonObject json = categoryJson(category(catId), true);
        json.add("list", list);
        return json;
    }

    private JsonArray ads(long position) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "ads")) {
            if (lng(e.getAsJsonObject(), "position") == position) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject detail(JsonObject user, long aid) throws ApiError {
        JsonObject bean = copy(course(aid), courseBean(course(aid), user), "catid");
        bean.add("list", arr(course(aid), "pages"));
        bean.addProperty("islike", contains(arr(user, "liked"), aid) ? 1 : 0);
        return bean;
    }

    /** A course's comments, newest first. */
    private List<JsonObject> commentsOf(long aid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "comments")) {
            if (lng(e.getAsJsonObject(), "aid") == aid) {
                list.add(0, e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(lng(b, "dateline"), lng(a, "dateline")));
        return list;
    }

    private JsonObject postComment(JsonObject user, JsonObject body) throws ApiError {
        long aid = lng(body, "aid");
        course(aid);
        String content = str(body, "content").trim();
        double rating = body.has("rating") ? dbl(body, "rating") : -1;
        if (content.isEmpty() && rating < 0) {
            throw new ApiError(CODE_BAD_REQUEST, "请填写评论或评分");
        }
        String name = str(user, "realname").isEmpty() ? str(user, "username") : str(user, "realname");
        arr(db, "comments").add(json("aid", aid, "uid", user.get("uid"), "username", name, "content", content,
                "rating", Math.max(0, Math.min(5, rating)), "dateline", System.currentTimeMillis() / 1000L));
        return json("total", commentsOf(aid).size());
    }

    private JsonObject comments(JsonObject body) throws ApiError {
        course(lng(body, "aid"));
        List<JsonObject> all = commentsOf(lng(body, "aid"));
        return json("list", GSON.toJsonTree(page(all, body)), "total", all.size());
    }

    private JsonObject like(JsonObject user, long aid) throws ApiError {
        JsonObject course = course(aid);
        if (!contains(arr(user, "liked"), aid)) {
            arr(user, "liked").add(aid);
            course.addProperty("likecount", lng(course, "likecount") + 1);
        }
        return json("islike", 1, "likecount", course.get("likecount"));
    }

    private JsonObject gameLimit(JsonObject user, long aid) throws ApiError {
        course(aid);
        JsonArray plays = arr(obj(user, "game_plays"), LocalDate.now().toString());
        if (!isVip(user) && !contains(plays, aid)) {
            if (plays.size() >= FREE_GAMES_PER_DAY) {
                throw new ApiError(2001, "非会员每天只能玩" + FREE_GAMES_PER_DAY + "个游戏课程，开通会员可畅玩全部游戏");
            }
            plays.add(aid);
        }
        return json("canPlay", true, "remain", isVip(user) ? -1 : FREE_GAMES_PER_DAY - plays.size(), "msg", "");
    }

    // ---- JSON helpers ----

    /** An object of the given key/value pairs. */
    static JsonObject json(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], pairs[i + 1] instanceof JsonElement ? (JsonElement) pairs[i + 1] : GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /** Copies the keys of {@code from} into {@code to}; returns {@code to}. */
    static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String key : keys) {
            to.add(key, from.get(key));
        }
        return to;
    }

    /** The items from "start", at most "limit" (20 by default). */
    static <T> List<T> page(List<T> all, JsonObject body) {
        int start = (int) Math.min(all.size(), Math.max(0, lng(body, "start")));
        int limit = (int) Math.max(1, body.has("limit") ? lng(body, "limit") : 20);
        return all.subList(start, Math.min(all.size(), start + limit));
    }

    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) {
            o.add(key, new JsonObject());
        }
        return o.getAsJsonObject(key);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long lng(JsonObject o, String key) {
        return (long) dbl(o, key);
    }

    static double dbl(JsonObject o, String key) {
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean contains(JsonArray array, long value) {
        for (JsonElement e : array) {
            if (e.getAsLong() == value) {
                return true;
            }
        }
        return false;
    }

    static JsonObject find(JsonArray array, String key, long value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().has(key) && lng(e.getAsJsonObject(), key) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
