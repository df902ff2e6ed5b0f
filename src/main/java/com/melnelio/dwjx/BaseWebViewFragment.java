package com.melnelio.dwjx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.server.bean.main.MainInfoBean;
import com.melnelio.dwjx.ui.JsBridge;
import com.melnelio.dwjx.util.UrlParseUtils;

/**
 * Base of the H5 course pages: the subclass root holds a {@link PullToRefreshWebView} {@code web_view};
 * {@code js://param=} links go to {@link UrlParseUtils}, the page's JS reaches {@link JsBridge} as {@code android}.
 */
public class BaseWebViewFragment extends BaseCompatFragment {
    protected WebView webView;
    protected PullToRefreshWebView ptrWebView;
    /** Set by the subclass in onCreate: true turns pinch zoom off. */
    protected boolean zoomDisabled;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ptrWebView = container.findViewById(R.id.web_view);
        ptrWebView.setOnRefreshListener(refreshView -> {
            webView.reload();
            ptrWebView.onRefreshComplete();
        });
        webView = ptrWebView.getRefreshableView();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(!zoomDisabled);
        settings.setDisplayZoomControls(false);
        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("js://param=")) {
                    return false;
                }
                try {
                    UrlParseUtils.parseUrl(getContext(), url, ptrWebView);
                } catch (Exception e) {
                    AppLogger.d("parse url failed: " + url + " " + e);
                }
                return true;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public String prependHttpScheme(String url) {
        return TextUtils.isEmpty(url) || url.contains("://") ? url : "http://" + url;
    }

    /** Appends the user's {@code uid}, the course {@code aid} and the login {@code token} as query parameters. */
    public String appendCommonParams(String url, long aid) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        MainInfoBean.UserInfoBean user = UserManager.getUser();
        return url + (url.contains("?") ? "&" : "?") + "uid=" + (user != null ? user.uid : 0)
                + "&aid=" + aid + "&token=" + Uri.encode(getToken());
    }

    /** Puts the login token as the cookie {@code token} for {@code url}. */
    public void syncCookies(Context context, String url) {
        CookieManager.getInstance().setCookie(url, "token=" + getToken() + "; path=/");
    }

    private static String getToken() {
        RspLogin login = UserManager.getLogin();
        return login != null && login.token != null ? login.token : "";
    }

    @Override
    public void onDestroyView() {
        webView.destroy();
        super.onDestroyView();
    }
}
