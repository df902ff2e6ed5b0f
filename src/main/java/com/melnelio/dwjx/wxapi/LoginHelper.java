package com.melnelio.dwjx.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.ui.user.LoginMainActivity;

/**
 * Signs the user in with the token another app hands over; a failed sign-in opens the login page.
 */
public class LoginHelper {

    private final Object host;
    /** Handed to the login page, so its LoginEvent tells who asked. */
    private final int type;

    private LoginHelper(Object host, int type) {
        this.host = host;
        this.type = type;
    }

    public static LoginHelper getInstance(Object host, int type) {
        return new LoginHelper(host, type);
    }

    /**
     * @return true at once when the current session already has this token; otherwise false, and
     * the callback gets the login reply (the login page opens after it when the login failed)
     */
    public boolean LoginEdu(String token, ResponseCallback<RspLogin> callback) {
        RspLogin stored = UserManager.getLogin();
        if (!TextUtils.isEmpty(token) && stored != null && token.equals(stored.token)
                && !UserManager.isLoginRequired()) {
            return true;
        }
        UserManager.loginWithToken(token, (data, error) -> {
            callback.onResponse(data, error);
            if (error != null || data == null) {
                Context context = host instanceof Context ? (Context) host : XltApplication.getContext();
                LoginMainActivity.start(context, true, type);
            }
        });
        return false;
    }
}
