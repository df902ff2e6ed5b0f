package devserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of the server stand-in (see {@link DevServer}): every API call of the app, computed
 * from the seed data and from what was posted since. Addresses on the stand-in are written as
 * {@code @/path}; {@link DevServer} turns them into full addresses.
 *
 * <p>Rules it applies: a course counts as studied once an achievement is reported for it, which
 * adds the reported power (the sum of its page scores when none is reported) the first time only;
 * a share adds {@link #SILVER_PER_SHARE} silver; a user is a member while {@code vip_end_time}
 * lies ahead; a non-member may start {@link #FREE_GAMES_PER_DAY} game course per day (replaying
 * it is allowed), a member any number.
 */
final class DevApi {
    static final int CODE_BAD_REQUEST = 1;
    static final int CODE_TOKEN = 1001;
    static final int CODE_NOT_FOUND = 404;
    static final int CODE_GAME_LIMIT = 2001;
    static final int FREE_GAMES_PER_DAY = 1;
    static final double SILVER_PER_SHARE = 1.0;
    /** Action type a share report carries. */
    static final int ACTION_SHARE = 90;

    /** A refused call: answered with this code and message. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private JsonObject db;
    /** Uploaded avatars by file name. */
    final Map<String, byte[]> avatars = new HashMap<>();

    DevApi(JsonObject seed) {
        reset(seed);
    }

    void reset(JsonObject seed) {
        db = seed;
        avatars.clear();
    }

    void setVersion(JsonObject version) {
        db.add("version", version);
    }

    /**
     * @return the reply's data for the call {@code mod} of the user with {@code token}
     */
    JsonElement call(String mod, String token, JsonObject body) throws ApiError {
        if ("login".equals(mod)) {
            return login(str(body, "token"));
        }
        if ("version".equals(mod)) {
            return db.get("version");
        }
        if (token == null || token.isEmpty()) {
            throw new ApiError(CODE_TOKEN, "请先登录");
        }
        JsonObject user = userByToken(token);
        switch (mod) {
            case "member": return member(user);
            case "mine": return mine(user);
            case "avatar": return avatar(user, body);
            case "suggestion_tags": return db.get("suggestion_tags");
            case "suggestion": return suggestion(user, body);
            case "report_actiontype": return report(user, body);
            case "usercourseset": return courseSet(user, arr(user, "studied"));
            case "gamecourse": return courseSet(user, arr(user, "games"));
            case "list": return courseList(user, body);
            case "category": return categories(lng(body, "pid", 0));
            case "category_detail": return categoryDetail(user, lng(body, "catid", 0));
            case "ads": return ads(lng(body, "position", 0));
            case "detail": return detail(user, lng(body, "aid", 0));
            case "comment": return postComment(user, body);
            case "comments": return comments(body);
            case "like": return like(user, lng(body, "aid", 0));
            case "today": return today(user);
            case "game_limit": return gameLimit(user, lng(body, "aid", 0));
            default: throw new ApiError(CODE_NOT_FOUND, "未知接口: " + mod);
        }
    }

    // ---- users ----

    private JsonObject login(String token) throws ApiError {
        JsonObject user = userByToken(token);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("token", token);
        rsp.add("userInfo", userInfo(user));
        return rsp;
    }

    private JsonObject userByToken(String token) throws ApiError {
        for (JsonElement e : arr(db, "users")) {
            if (e.getAsJsonObject().get("token").getAsString().equals(token)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(CODE_TOKEN, "登录已失效，请重新登录");
    }

    private static boolean isVip(JsonObject user) {
        return lng(user, "vip_end_time", 0) * 1000L > System.currentTimeMillis();
    }

    private static String displayName(JsonObject user) {
        String real = str(user, "realname");
        return real.isEmpty() ? str(user, "username") : real;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"uid", "username", "realname", "avartar", "cash", "credits", "power_value",
                "partname", "pay_notice", "charge_h5url", "vip_end_time"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("studycount", arr(user, "studied").size());
        info.addProperty("is_vip", isVip(user) ? 1 : 0);
        return info;
    }

    private JsonObject member(JsonObject user) {
        JsonObject member = new JsonObject();
        for (String key : new String[]{"uid", "username", "realname", "partname", "vip_end_time"}) {
            member.add(key, user.get(key));
        }
        member.addProperty("is_vip", isVip(user) ? 1 : 0);
        JsonObject rsp = new JsonObject();
        rsp.add("member", member);
        return rsp;
    }

    private JsonObject mine(JsonObject user) {
        JsonObject rsp = new JsonObject();
        rsp.add("cash", user.get("cash"));
        rsp.addProperty("total", arr(user, "studied").size());
        rsp.add("power_value", user.get("power_value"));
        rsp.add("lg_points", user.get("credits"));
        rsp.add("pay_notice", user.get("pay_notice"));
        rsp.add("partname", user.get("partname"));
        rsp.add("realname", user.get("realname"));
        addRank(rsp, "integral_rank", user, "credits");
        addRank(rsp, "pl_rank", user, "comments");
        addRank(rsp, "share_rank", user, "shares");
        return rsp;
    }

    /** Rank among all users (1 = best) and the share of the other users ranked below (0..1). */
    private void addRank(JsonObject rsp, String key, JsonObject user, String metric) {
        double mine = metric(user, metric);
        int above = 0;
        int below = 0;
        JsonArray users = arr(db, "users");
        for (JsonElement e : users) {
            double other = metric(e.getAsJsonObject(), metric);
            if (other > mine) {
                above++;
            } else if (other < mine) {
                below++;
            }
        }
        rsp.addProperty(key, above + 1);
        rsp.addProperty(key + "_zb", users.size() > 1 ? (float) below / (users.size() - 1) : 1f);
    }

    private double metric(JsonObject user, String metric) {
        if ("comments".equals(metric)) {
            int count = 0;
            for (JsonElement e : arr(db, "comments")) {
                if (lng(e.getAsJsonObject(), "uid", 0) == lng(user, "uid", 0)) {
                    count++;
                }
            }
            return count;
        }
        return dbl(user, metric);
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
        String name = lng(user, "uid", 0) + "-" + (avatars.size() + 1) + ".jpg";
        avatars.put(name, bytes);
        String url = "@/avatar/" + name;
        user.addProperty("avartar", url);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("url_big", url);
        rsp.addProperty("url_small", url);
        return rsp;
    }

    private JsonObject suggestion(JsonObject user, JsonObject body) throws ApiError {
        JsonArray tagIds = body.has("tagids") && body.get("tagids").isJsonArray() ? body.getAsJsonArray("tagids") : new JsonArray();
        String content = str(body, "content");
        if (tagIds.size() == 0 && content.trim().isEmpty()) {
            throw new ApiError(CODE_BAD_REQUEST, "请选择或填写建议");
        }
        for (JsonElement id : tagIds) {
            if (find(arr(db, "suggestion_tags"), "id", id.getAsLong()) == null) {
                throw new ApiError(CODE_BAD_REQUEST, "未知的建议标签: " + id);
            }
        }
        JsonObject s = new JsonObject();
        s.add("uid", user.get("uid"));
        s.addProperty("aid", lng(body, "aid", 0));
        s.add("tagids", tagIds);
        s.addProperty("content", content);
        s.addProperty("dateline", System.currentTimeMillis() / 1000L);
        arr(db, "suggestions").add(s);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("id", arr(db, "suggestions").size());
        return rsp;
    }

    /** Share report (action 90) or course achievement; both come to the same address. */
    private JsonObject report(JsonObject user, JsonObject body) throws ApiError {
        JsonObject rsp = new JsonObject();
        if (body.has("actiontype") && body.get("actiontype").isJsonArray()
                && contains(body.getAsJsonArray("actiontype"), ACTION_SHARE)) {
            double cash = BigDecimal.valueOf(dbl(user, "cash") + SILVER_PER_SHARE).setScale(2, RoundingMode.HALF_UP).doubleValue();
            user.addProperty("cash", cash);
            user.addProperty("shares", lng(user, "shares", 0) + 1);
            rsp.addProperty("cash", BigDecimal.valueOf(cash).stripTrailingZeros().toPlainString());
            rsp.addProperty("msg", "分享成功，获得" + BigDecimal.valueOf(SILVER_PER_SHARE).stripTrailingZeros().toPlainString() + "个银币");
            return rsp;
        }
        long aid = lng(body, "aid", 0);
        JsonObject course = course(aid);
        JsonArray studied = arr(user, "studied");
        int power = 0;
        if (!contains(studied, aid)) {
            studied.add(aid);
            power = (int) lng(body, "power_value", 0);
            if (power <= 0) {
                for (JsonElement page : arr(course, "pages")) {
                    JsonObject result = page.getAsJsonObject().getAsJsonObject("resultParam");
                    power += result == null ? 0 : (int) lng(result, "score", 0);
                }
            }
            user.addProperty("power_value", lng(user, "power_value", 0) + power);
        }
        rsp.addProperty("power_value", power);
        rsp.addProperty("total_power", lng(user, "power_value", 0));
        rsp.addProperty("msg", power > 0 ? "完成课程，获得" + power + "点能量" : "这节课已经学过啦，继续加油");
        return rsp;
    }

    // ---- courses ----

    private JsonObject course(long aid) throws ApiError {
        JsonObject course = find(arr(db, "courses"), "aid", aid);
        if (course == null) {
            throw new ApiError(CODE_NOT_FOUND, "课程不存在");
        }
        return course;
    }

    private JsonObject category(long catId) throws ApiError {
        JsonObject category = find(arr(db, "categories"), "catid", catId);
        if (category == null) {
            throw new ApiError(CODE_NOT_FOUND, "分类不存在");
        }
        return category;
    }

    /** A category's own value, or its parent's when it has none (colours, share texts). */
    private String inherited(JsonObject category, String key) {
        String value = str(category, key);
        if (value.isEmpty() && lng(category, "pid", 0) != 0) {
            JsonObject parent = find(arr(db, "categories"), "catid", lng(category, "pid", 0));
            return parent == null ? "" : inherited(parent, key);
        }
        return value;
    }

    private JsonObject courseBean(JsonObject course, JsonObject user) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"aid", "coursename", "likecount", "dateline", "ispay", "ordernum",
                "playcount", "ispub", "cattype", "try_see_msg"}) {
            bean.add(key, course.get(key));
        }
        long aid = lng(course, "aid", 0);
        bean.add("title", course.get("coursename"));
        bean.addProperty("pic", "@/files/c" + aid + ".png");
        bean.addProperty("isstudy", contains(arr(user, "studied"), aid) ? 1 : 0);
        bean.addProperty("commentnum", commentsOf(aid).size());
        bean.addProperty("istest", 0);
        JsonObject category = find(arr(db, "categories"), "catid", lng(course, "catid", 0));
        if (category != null) {
            bean.add("catname", category.get("name"));
            bean.addProperty("rgb1", inherited(category, "rgb1"));
            bean.addProperty("rgb2", inherited(category, "rgb2"));
            bean.add("short_memo", category.get("short_memo"));
        }
        return bean;
    }

    /** The same course in the shape of a today / studied-list entry. */
    private JsonObject todayBean(JsonObject course, JsonObject user) {
        JsonObject bean = courseBean(course, user);
        bean.remove("title");
        bean.add("id", course.get("aid"));
        bean.add("catid", course.get("catid"));
        bean.addProperty("weekday", LocalDate.now().getDayOfWeek().getValue());
        bean.addProperty("pubdate", LocalDate.now().toString());
        bean.addProperty("coursecount", arr(course, "pages").size());
        return bean;
    }

    private JsonObject courseSet(JsonObject user, JsonArray aids) throws ApiError {
        JsonArray list = new JsonArray();
        for (JsonElement aid : aids) {
            list.add(todayBean(course(aid.getAsLong()), user));
        }
        JsonObject rsp = new JsonObject();
        rsp.add("list", list);
        return rsp;
    }

    private JsonArray courseList(JsonObject user, JsonObject body) {
        boolean approval = lng(body, "approval", 0) == 1;
        String keyword = str(body, "keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : arr(db, "courses")) {
            JsonObject course = e.getAsJsonObject();
            boolean published = lng(course, "ispub", 0) == 1;
            if (approval ? !published : published && str(course, "coursename").contains(keyword)) {
                found.add(course);
            }
        }
        JsonArray page = new JsonArray();
        int start = (int) Math.max(0, lng(body, "start", 0));
        int limit = (int) Math.max(1, lng(body, "limit", 20));
        for (int i = start; i < found.size() && i < start + limit; i++) {
            page.add(courseBean(found.get(i), user));
        }
        return page;
    }

    private JsonObject categoryJson(JsonObject category, boolean withChildren) {
        JsonObject json = new JsonObject();
        json.add("catid", category.get("catid"));
        json.add("name", category.get("name"));
        for (String key : new String[]{"rgb1", "rgb2", "share_desc", "share_url"}) {
            json.addProperty(key, inherited(category, key));
        }
        json.add("short_memo", category.get("short_memo"));
        json.add("desc", category.get("desc"));
        JsonObject parent = find(arr(db, "categories"), "catid", lng(category, "pid", 0));
        json.addProperty("pcatname", parent == null ? str(category, "pcatname") : str(parent, "name"));
        JsonArray children = new JsonArray();
        if (withChildren) {
            for (JsonElement e : arr(db, "categories")) {
                if (lng(e.getAsJsonObject(), "pid", 0) == lng(category, "catid", 0)) {
                    children.add(categoryJson(e.getAsJsonObject(), false));
                }
            }
        }
        json.add("child", children);
        return json;
    }

    private JsonArray categories(long pid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "categories")) {
            if (lng(e.getAsJsonObject(), "pid", 0) == pid) {
                list.add(categoryJson(e.getAsJsonObject(), true));
            }
        }
        return list;
    }

    /** The category and its published courses, those of its child categories included. */
    private JsonObject categoryDetail(JsonObject user, long catId) throws ApiError {
        JsonObject category = category(catId);
        JsonObject json = categoryJson(category, true);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "courses")) {
            JsonObject course = e.getAsJsonObject();
            JsonObject own = find(arr(db, "categories"), "catid", lng(course, "catid", 0));
            boolean inside = lng(course, "catid", 0) == catId || own != null && lng(own, "pid", 0) == catId;
            if (inside && lng(course, "ispub", 0) == 1) {
                list.add(courseBean(course, user));
            }
        }
        json.add("list", list);
        return json;
    }

    private JsonArray ads(long position) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(db, "ads")) {
            if (lng(e.getAsJsonObject(), "position", 0) == position) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject detail(JsonObject user, long aid) throws ApiError {
        JsonObject course = course(aid);
        JsonObject bean = courseBean(course, user);
        bean.addProperty("islike", contains(arr(user, "liked"), aid) ? 1 : 0);
        bean.add("catid", course.get("catid"));
        bean.add("list", arr(course, "pages"));
        return bean;
    }

    private List<JsonObject> commentsOf(long aid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : arr(db, "comments")) {
            if (lng(e.getAsJsonObject(), "aid", 0) == aid) {
                list.add(0, e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(lng(b, "dateline", 0), lng(a, "dateline", 0)));
        return list;
    }

    private JsonObject postComment(JsonObject user, JsonObject body) throws ApiError {
        long aid = lng(body, "aid", 0);
        course(aid);
        String content = str(body, "content").trim();
        double rating = body.has("rating") ? dbl(body, "rating") : -1;
        if (content.isEmpty() && rating < 0) {
            throw new ApiError(CODE_BAD_REQUEST, "请填写评论或评分");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("aid", aid);
        comment.add("uid", user.get("uid"));
        comment.addProperty("username", displayName(user));
        comment.addProperty("content", content);
        comment.addProperty("rating", Math.max(0, Math.min(5, rating)));
        comment.addProperty("dateline", System.currentTimeMillis() / 1000L);
        arr(db, "comments").add(comment);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("total", commentsOf(aid).size());
        return rsp;
    }

    private JsonObject comments(JsonObject body) throws ApiError {
        long aid = lng(body, "aid", 0);
        course(aid);
        List<JsonObject> all = commentsOf(aid);
        int start = (int) Math.max(0, lng(body, "start", 0));
        int limit = (int) Math.max(1, lng(body, "limit", 20));
        JsonArray list = new JsonArray();
        for (int i = start; i < all.size() && i < start + limit; i++) {
            list.add(all.get(i));
        }
        JsonObject rsp = new JsonObject();
        rsp.add("list", list);
        rsp.addProperty("total", all.size());
        return rsp;
    }

    private JsonObject like(JsonObject user, long aid) throws ApiError {
        JsonObject course = course(aid);
        JsonArray liked = arr(user, "liked");
        if (!contains(liked, aid)) {
            liked.add(aid);
            course.addProperty("likecount", lng(course, "likecount", 0) + 1);
        }
        JsonObject rsp = new JsonObject();
        rsp.addProperty("islike", 1);
        rsp.add("likecount", course.get("likecount"));
        return rsp;
    }

    private JsonObject today(JsonObject user) throws ApiError {
        JsonObject rsp = new JsonObject();
        rsp.add("list", courseSet(user, arr(user, "today")).get("list"));
        rsp.add("gamecourse", courseSet(user, arr(user, "games")).get("list"));
        rsp.add("charge_url", db.get("today_banner"));
        return rsp;
    }

    private JsonObject gameLimit(JsonObject user, long aid) throws ApiError {
        course(aid);
        JsonObject rsp = new JsonObject();
        rsp.addProperty("canPlay", true);
        if (isVip(user)) {
            rsp.addProperty("remain", -1);
            rsp.addProperty("msg", "");
            return rsp;
        }
        JsonObject plays = obj(user, "game_plays");
        String day = LocalDate.now().toString();
        JsonArray todayPlays = plays.has(day) ? plays.getAsJsonArray(day) : new JsonArray();
        if (!contains(todayPlays, aid)) {
            if (todayPlays.size() >= FREE_GAMES_PER_DAY) {
                throw new ApiError(CODE_GAME_LIMIT, "非会员每天只能玩" + FREE_GAMES_PER_DAY + "个游戏课程，开通会员可畅玩全部游戏");
            }
            todayPlays.add(aid);
            plays.add(day, todayPlays);
        }
        rsp.addProperty("remain", FREE_GAMES_PER_DAY - todayPlays.size());
        rsp.addProperty("msg", "");
        return rsp;
    }

    // ---- JSON helpers ----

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

    static long lng(JsonObject o, String key, long def) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : (long) e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException ex) {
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
            if (lng(e.getAsJsonObject(), key, Long.MIN_VALUE) == value) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
