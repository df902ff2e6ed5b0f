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
import android.webkit.WebResourceRequest;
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
 * Base of the H5 course pages. The subclass layout holds a {@link PullToRefreshWebView} with id
 * {@code web_view}; its refreshable view becomes {@link #webView}, with JavaScript, the
 * {@link JsBridge} (as {@code android}) and a client that hands {@code js://param=} links to
 * {@link UrlParseUtils}. Lazy loading is the base's {@code mLazyLoad}/{@code onLazyLoad()}.
 */
public class BaseWebViewFragment extends BaseCompatFragment {
    private static final String JS_PREFIX = "js://param=";

    protected WebView webView;
    protected PullToRefreshWebView ptrWebView;
    /**
     * Set by the subclass in onCreate, before the view exists: true turns pinch zoom off.
     */
    protected boolean zoomDisabled;

    /**
     * Subclasses pass their inflated root as {@code container}.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set up before the base runs, since the base may start the lazy load
        if (container != null) {
            setupWebView(container);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView(View root) {
        ptrWebView = root.findViewById(R.id.web_view);
        ptrWebView.setOnRefreshListener(refreshView -> {
            webView.reload();
            ptrWebView.onRefreshComplete();
        });
        webView = ptrWebView.getRefreshableView();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(!zoomDisabled);
        settings.setBuiltInZoomControls(!zoomDisabled);
        settings.setDisplayZoomControls(false);

        webView.addJavascriptInterface(new JsBridge(getContext()), "android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(view, request.getUrl().toString());
            }
        });
    }

    /**
     * {@code js://param=} links go to {@link UrlParseUtils}; other http(s) links load in place.
     */
    private boolean handleUrl(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith(JS_PREFIX)) {
            try {
                UrlParseUtils.parseUrl(getContext(), url, ptrWebView);
            } catch (Exception e) {
                AppLogger.d("parse url failed: " + url + " " + e);
            }
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }

    /**
     * Adds "http://" to a url that has no scheme; empty urls are returned as they are.
     */
    public String prependHttpScheme(String url) {
        if (TextUtils.isEmpty(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * Appends the current user's {@code uid}, the course {@code aid} and the login {@code token}
     * as query parameters (before any #fragment).
     */
    public String appendCommonParams(String url, long aid) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        MainInfoBean.UserInfoBean user = UserManager.getUser();
        String separator = !url.contains("?") ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + separator + "uid=" + (user != null ? user.uid : 0)
                + "&aid=" + aid
                + "&token=" + Uri.encode(getToken()) + fragment;
    }

    /**
     * Puts the login token as the cookie {@code token} for the host of {@code url}.
     */
    public void syncCookies(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + getToken() + "; path=/");
        cookieManager.flush();
        AppLogger.d("cookie for " + Uri.parse(url).getHost() + " => " + cookieManager.getCookie(url));
    }

    private static String getToken() {
        RspLogin login = UserManager.getLogin();
        return login != null && login.token != null ? login.token : "";
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("android");
            webView.destroy();
        }
        super.onDestroyView();
    }
}
