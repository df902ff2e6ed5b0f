package com.melnelio.dwjx.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.server.bean.course.rsp.RspMineData;
import com.melnelio.dwjx.server.bean.main.ReportData;
import com.melnelio.dwjx.server.bean.main.rsp.RspShare;
import com.melnelio.dwjx.server.bean.mine.SuggestionTag;
import com.melnelio.dwjx.server.bean.mine.req.ReqSuggestionInfo;
import com.melnelio.dwjx.server.bean.mine.req.UploadImgReq;

import org.json.JSONObject;

import java.util.List;

/**
 * App and user requests: update check, the "mine" data, avatar upload, suggestions and shares.
 */
public final class ApiClient {
    static final String URL_VERSION = "app.php?mod=version";
    static final String URL_MINE = "my.php?mod=mine";
    static final String URL_SUGGESTION_TAGS = "my.php?mod=suggestion_tags";

    private ApiClient() {
    }

    /**
     * Asks the server for the newest version; when it is newer than this app, offers it in a
     * dialog whose positive button opens the download address in a browser.
     *
     * @param unused kept for the callers, not read
     * @param manual kept for the callers, not read
     */
    public static void checkUpdate(Activity activity, Object unused, boolean manual) {
        final int current = versionCode(activity);
        JsonObject body = new JsonObject();
        body.addProperty("versionCode", current);
        body.addProperty("platform", "android");
        OkHttpManager.getInstance().post(URL_VERSION, body.toString(), VersionInfo.class,
                (ResponseCallback<VersionInfo>) (info, error) -> {
                    if (activity.isFinishing() || error != null || info == null) {
                        return;
                    }
                    if (info.versionCode > current && !TextUtils.isEmpty(info.url)) {
                        new AlertDialog.Builder(activity)
                                .setTitle("发现新版本 " + (info.versionName == null ? "" : info.versionName))
                                .setMessage(info.desc)
                                .setNegativeButton("以后再说", null)
                                .setPositiveButton("立即更新", (dialog, which) -> activity.startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse(info.url))))
                                .show();
                    }
                });
    }

    private static int versionCode(Activity activity) {
        try {
            int code = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            return code > 0 ? code : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    /** Newest version the server offers. */
    static class VersionInfo {
        int versionCode;
        String versionName;
        String url;
        String desc;
    }

    public static void getMineData(ResponseCallback<RspMineData> callback) {
        OkHttpManager.getInstance().post(URL_MINE, "{}", RspMineData.class, callback);
    }

    /**
     * Uploads the avatar; the reply holds {@code url_big}, the address of the stored image.
     */
    public static void uploadImage(UploadImgReq req, ResponseCallback<JSONObject> callback) {
        OkHttpManager.getInstance().post(req.getReqUrl(), req.getReqParams(), JSONObject.class, callback);
    }

    public static void postSuggestion(ReqSuggestionInfo req, ResponseCallback<Object> callback) {
        OkHttpManager.getInstance().post(req.getReqUrl(), req.getReqParams(), Object.class, callback);
    }

    public static void getSuggestionTags(ResponseCallback<List<SuggestionTag>> callback) {
        OkHttpManager.getInstance().post(URL_SUGGESTION_TAGS, "{}",
                new TypeToken<List<SuggestionTag>>() {
                }.getType(), callback);
    }

    /**
     * Reports a share (the user and action 90); the reply tells the user's new silver.
     */
    public static void postShare(ReportData data, ResponseCallback<RspShare> callback) {
        OkHttpManager.getInstance().post(data.getReqUrl(), data.getShareParams(), RspShare.class, callback);
    }
}
