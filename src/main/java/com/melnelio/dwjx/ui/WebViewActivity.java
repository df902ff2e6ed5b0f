package com.melnelio.dwjx.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.util.ScreenUtils;
import com.melnelio.dwjx.util.UrlParseUtils;

/**
 * A web page of the app with pull to refresh. The page talks to the app through JsBridge
 * (window.android) and "js://param=" links, which UrlParseUtils handles.
 */
public class WebViewActivity extends BaseCompatActivity {

    PullToRefreshWebView ptrWebView;
    WebView webView;

    /**
     * @param url an absolute address, or a path relative to AppConfig.WEB_BASE_URL
     */
    public static void start(Context context, String url, boolean landscape) {
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("landscape", landscape));
    }

    public static void startPage(Context context, String url) {
        start(context, url, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before the layout is set. The extra defaults to false, so startPage keeps the
        // default orientation.
        if (getIntent().getBooleanExtra("landscape", false)) {
            ScreenUtils.setOrientationLandscape(this);
        }
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ptrWebView = findViewById(R.id.ptr_web_view);
        ptrWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        webView = ptrWebView.getRefreshableView();
        ptrWebView.setOnRefreshListener(refreshView -> webView.reload());
        webView.getSettings().setJavaScriptEnabled(true);
        // Registered before the first loadUrl, so the page's scripts can reach the bridge from the
        // first load on.
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebViewClient(new PageClient());
        String url = getIntent().getStringExtra("url");
        // With no address there is nothing to show, so the user gets a message and the screen
        // ends.
        if (TextUtils.isEmpty(url)) {
            showMessage(getString(R.string.web_empty_url));
            finish();
        } else {
            // Anything without "://" counts as relative: "news/1.html" loads
            // AppConfig.WEB_BASE_URL + "news/1.html", while an address with a scheme loads as
            // given.
            webView.loadUrl(url.contains("://") ? url : AppConfig.WEB_BASE_URL + url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, so its resources are freed together
        // with the activity.
        webView.destroy();
        super.onDestroy();
    }

    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every other link itself.
            if (!url.startsWith("js://param=")) {
                return false;
            }
            try {
                UrlParseUtils.parseUrl(WebViewActivity.this, url, ptrWebView);
            } catch (Exception e) {
                AppLogger.d("js link not handled: " + url + " " + e);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            ptrWebView.onRefreshComplete();
            ((TextView) findViewById(R.id.tv_title)).setText(view.getTitle());
        }
    }
}
