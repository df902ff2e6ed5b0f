package com.melnelio.dwjx.wxapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.ui.user.LoginMainActivity;

import java.lang.ref.WeakReference;

/**
 * Signs the user in with the token another app (or a push) hands over. A failed sign-in opens the
 * login page over whatever the caller opens next.
 */
public class LoginHelper {

    private static LoginHelper instance;

    /** The page that asks (may be null); the login page is started from it when it is a Context. */
    private WeakReference<Object> host = new WeakReference<>(null);
    /** The login type handed to the login page, so its LoginEvent tells who asked. */
    private int type;

    private LoginHelper() {
    }

    public static synchronized LoginHelper getInstance(Object host, int type) {
        if (instance == null) {
            instance = new LoginHelper();
        }
        instance.host = new WeakReference<>(host);
        instance.type = type;
        return instance;
    }

    /**
     * Signs in with the token.
     *
     * @return true at once (without calling back) when the current login already has this token;
     * otherwise false, and the callback later gets the login reply, or (null, error) when the
     * token is empty or the login fails — the login page is then opened after the callback ran
     */
    public boolean LoginEdu(String token, ResponseCallback<RspLogin> callback) {
        RspLogin stored = UserManager.getLogin();
        // Already valid: the server accepted this very token in this process.
        if (!TextUtils.isEmpty(token) && stored != null && token.equals(stored.token)
                && !UserManager.isLoginRequired()) {
            return true;
        }
        if (TextUtils.isEmpty(token)) {
            final ServerError error = new ServerError(-1, "缺少登录令牌");
            new Handler(Looper.getMainLooper()).post(() -> onLoginReply(null, error, callback));
            return false;
        }
        UserManager.loginWithToken(token, (data, error) -> onLoginReply(data, error, callback));
        return false;
    }

    private void onLoginReply(RspLogin data, ServerError error, ResponseCallback<RspLogin> callback) {
        if (callback != null) {
            callback.onResponse(data, error);
        }
        if (error != null || data == null) {
            Object owner = host.get();
            Context context = owner instanceof Context ? (Context) owner : XltApplication.getContext();
            LoginMainActivity.start(context, true, type);
        }
    }
}
