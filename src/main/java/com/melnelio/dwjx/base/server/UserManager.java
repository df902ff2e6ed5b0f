package com.melnelio.dwjx.base.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.server.bean.main.MainInfoBean;

/**
 * The signed-in user. The login (token and user) is kept in memory and in SharedPreferences, so
 * a later start can log in again with the stored token (auto-login). A session counts as logged in
 * once the server has accepted a token in this process.
 */
public final class UserManager {
    /** Login request; the token goes in the body. */
    public static final String URL_LOGIN = "user.php?mod=login";
    /** Code of a login error when no token is available. */
    public static final int CODE_NOT_LOGGED_IN = 1001;
    /** Command code of a plain token login. */
    public static final int CMD_LOGIN = 1002;
    private static final String PREFS = "user_login";
    private static final String KEY_LOGIN = "login";

    /** Set to skip the home advertisement once (read and cleared by LaunchGuard). */
    public static boolean skipHomeAd;

    /** The user while nobody is logged in: empty, uid 0. */
    private static final MainInfoBean.UserInfoBean GUEST = new MainInfoBean().new UserInfoBean();
    private static RspLogin login;
    private static boolean loaded;
    private static boolean sessionLoggedIn;

    private UserManager() {
    }

    /**
     * @return the current user; an empty one (uid 0) when nobody has logged in
     */
    public static MainInfoBean.UserInfoBean getUser() {
        RspLogin current = getLogin();
        return current == null || current.getUserInfo() == null ? GUEST : current.getUserInfo();
    }

    /**
     * @return true until the server has accepted a login in this process
     */
    public static boolean isLoginRequired() {
        return !sessionLoggedIn || getUser() == GUEST;
    }

    /**
     * @return true when there is no stored login to log in with, so the login page must be shown
     */
    public static boolean needsLoginPage() {
        return !isAutoLogin();
    }

    /**
     * @return true when a stored token allows logging in without the login page
     */
    public static boolean isAutoLogin() {
        RspLogin current = getLogin();
        return current != null && !TextUtils.isEmpty(current.token);
    }

    /**
     * Logs in again with the stored token. Without auto-login, or without a stored token, the
     * callback gets a {@link #CODE_NOT_LOGGED_IN} error.
     *
     * @param code command code sent with the login
     */
    public static void login(boolean autoLogin, int code, ResponseCallback<RspLogin> callback) {
        if (autoLogin && isAutoLogin()) {
            request(getLogin().token, code, callback);
        } else if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    callback.onResponse(null, new ServerError(CODE_NOT_LOGGED_IN, "请先登录")));
        }
    }

    /**
     * Logs in with the given token; an empty token falls back to the stored login.
     */
    public static void loginWithToken(String token, ResponseCallback<RspLogin> callback) {
        if (TextUtils.isEmpty(token)) {
            login(true, CMD_LOGIN, callback);
        } else {
            request(token, CMD_LOGIN, callback);
        }
    }

    private static void request(String token, int code, ResponseCallback<RspLogin> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.addProperty("cmdcode", code);
        OkHttpManager.getInstance().post(URL_LOGIN, body.toString(), RspLogin.class,
                (ResponseCallback<RspLogin>) (data, error) -> {
                    if (error == null && data != null && data.getUserInfo() != null) {
                        if (TextUtils.isEmpty(data.token)) {
                            data.token = token;
                        }
                        saveLogin(data);
                        sessionLoggedIn = true;
                    } else if (error != null && error.getCode() == CODE_NOT_LOGGED_IN) {
                        // The server refused the token: forget it, so the login page is shown.
                        logout();
                    }
                    if (callback != null) {
                        callback.onResponse(data, error);
                    }
                });
    }

    /**
     * @return the login in memory, read from the stored one on first use; null when none
     */
    public static RspLogin getLogin() {
        if (!loaded) {
            loaded = true;
            SharedPreferences prefs = prefs();
            String json = prefs == null ? null : prefs.getString(KEY_LOGIN, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    login = OkHttpManager.getInstance().getGson().fromJson(json, RspLogin.class);
                } catch (RuntimeException e) {
                    login = null;
                }
            }
        }
        return login;
    }

    /**
     * Makes the login current and stores it.
     */
    public static void saveLogin(RspLogin rspLogin) {
        login = rspLogin;
        loaded = true;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_LOGIN, OkHttpManager.getInstance().getGson().toJson(rspLogin)).apply();
        }
    }

    /**
     * Forgets the login, in memory and stored.
     */
    public static void logout() {
        login = null;
        loaded = true;
        sessionLoggedIn = false;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_LOGIN).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = XltApplication.getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
