package com.melnelio.dwjx.base.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;

import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one HTTP client and Gson of the app. Requests are JSON POSTs to {@link AppConfig#BASE_URL}
 * plus a relative URL, with the login token in the header {@code token}. Replies are envelopes
 * {@code {"code":0,"msg":"...","data":...}}: code 0 hands {@code data} to the callback, any other
 * code becomes a {@link ServerError}. Callbacks always run on the main thread.
 */
public class OkHttpManager {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpManager instance;

    private final OkHttpClient client;
    private final Gson gson;

    private OkHttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        gson = new Gson();
    }

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * Posts {@code jsonBody} and parses the reply's {@code data} into {@code type}
     * ({@link JSONObject} is supported besides Gson types).
     */
    public <T> void post(String relativeUrl, String jsonBody, Type type, ResponseCallback<T> callback) {
        Request.Builder builder = new Request.Builder()
                .url(AppConfig.BASE_URL + relativeUrl)
                .post(RequestBody.create(JSON, jsonBody == null ? "{}" : jsonBody));
        RspLogin login = UserManager.getLogin();
        if (login != null && login.token != null) {
            builder.header("token", login.token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, new ServerError(ServerError.CODE_NETWORK,
                        XltApplication.getContext().getString(R.string.main_disable_network)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data = null;
                ServerError error;
                try {
                    JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = envelope.has("code") ? envelope.get("code").getAsInt() : ServerError.CODE_PARSE;
                    JsonElement msg = envelope.get("msg");
                    error = code == 0 ? null : new ServerError(code, msg == null || msg.isJsonNull() ? "请求失败" : msg.getAsString());
                    data = error == null ? parse(envelope.get("data"), type) : null;
                } catch (Exception e) {
                    // Not an envelope: the reply's HTTP status, or a reply that could not be read.
                    error = response.isSuccessful() ? new ServerError(ServerError.CODE_PARSE, "数据解析失败")
                            : new ServerError(response.code(), "服务器错误(" + response.code() + ")");
                } finally {
                    response.close();
                }
                deliver(callback, data, error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(JsonElement data, Type type) throws Exception {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type == JSONObject.class) {
            return (T) new JSONObject(data.toString());
        }
        return gson.fromJson(data, type);
    }

    private static <T> void deliver(ResponseCallback<T> callback, T data, ServerError error) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(data, error));
        }
    }
}
