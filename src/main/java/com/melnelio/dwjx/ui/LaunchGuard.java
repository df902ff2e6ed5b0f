/*
 * Launch steps that each return true when the caller may go on and false when the step has taken
 * over the flow. Splash and home advertisement rely on one-shot guide flags in Preference. The
 * login step either sends the user to the login page and closes the caller, or logs in in the
 * background and reports the outcome through the caller's callback.
 */
package com.melnelio.dwjx.ui;

import android.support.v7.app.AppCompatActivity;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.base.util.Preference;
import com.melnelio.dwjx.server.bean.operation.HomeAdvertisement;
import com.melnelio.dwjx.ui.user.LoginMainActivity;
import com.melnelio.dwjx.util.CacheManager;
import com.melnelio.dwjx.util.UIHelper;
import com.melnelio.dwjx.widget.HomeAdvertisementDialog;
import com.melnelio.dwjx.widget.SplashDialog;

import java.util.LinkedList;

public class LaunchGuard {

    /**
     * The splash dialog shows only while the "splash" guide is pending, and the flag is marked
     * done at once. The next call therefore returns true without showing it.
     */
    public static boolean showSplashGuide(AppCompatActivity activity, int requestCode) {
        boolean next = true;
        if (Preference.getInstance().isNeedGuide("splash")) {
            UIHelper.showDialog(activity, SplashDialog.newInstance(), "SplashDialog");
            Preference.getInstance().setGuideDone("splash");
            next = false;
        }
        return next;
    }

    /**
     * Returns true only when no login is required, and returns false at once otherwise. If a login
     * page is needed, the caller is finished and the callback is never called. Otherwise the
     * callback later receives true, or false with the server error. The callback may be null.
     */
    public static boolean ensureLoggedIn(AppCompatActivity activity, int requestCode, ResponseCallback<Boolean> callback) {
        boolean next = true;
        if (UserManager.isLoginRequired()) {
            if (UserManager.needsLoginPage()) {
                LoginMainActivity.start(activity, false);
                activity.finish();
            } else {
                UserManager.login(true, UserManager.CMD_LOGIN,
                        new ResponseCallback<RspLogin>() {
                            @Override
                            public void onResponse(RspLogin response, ServerError error) {
                                onLoginResult(response, error);
                            }


                            public void onLoginResult(RspLogin result, ServerError error) {
                                if (callback != null) {
                                    // Success is judged by checking isLoginRequired again rather
                                    // than the response. A login that returns no error but still
                                    // leaves login required reports false with a null error.
                                    if (!UserManager.isLoginRequired() ) {
                                        callback.onResponse(true, null);
                                    } else {
                                        callback.onResponse(false, error);
                                    }
                                }
                            }
                        }
                );
            }
            next = false;
        }
        return next;
    }

    public static boolean showHomeAdvertisement(AppCompatActivity activity) {
        boolean next = true;
        // On the first run the "homead" flag is only cleared and no ad is shown, so the ad can
        // appear from the next call on.
        if (Preference.getInstance().isNeedGuide("homead")) {
            Preference.getInstance().setGuideDone("homead");
        } else {
            LinkedList<HomeAdvertisement> ads = CacheManager.getInstance().getHomeAdvertisement();
            // An ad shows only when the cached list's first entry exists and has a nonzero id.
            if (ads != null && ads.size() != 0 && ads.get(0) != null &&
                    ads.get(0).id != 0) {

                // skipHomeAd suppresses one showing and is reset, so the following call can show
                // the ad. A finishing activity also skips the ad but returns true.
                if (UserManager.skipHomeAd) {
                    UserManager.skipHomeAd = false;
                } else if (activity.isFinishing()) {
                } else {
                    // Allowing state loss lets the dialog be committed even after the activity has
                    // saved its instance state.
                    UIHelper.showDialogAllowingStateLoss(activity, HomeAdvertisementDialog.newInstance(), "HomeAdvertisementDialog");
                    next = false;
                }
            }
        }
        return next;
    }
}
