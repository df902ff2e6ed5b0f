package com.melnelio.dwjx.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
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
 * Shows a web page of the app with a title bar and pull to refresh. The page talks to the app
 * through {@link JsBridge} (window.android) and through "js://param=" links, which
 * {@link UrlParseUtils} handles.
 */
public class WebViewActivity extends BaseCompatActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_LANDSCAPE = "landscape";
    private static final String JS_PREFIX = "js://param=";

    PullToRefreshWebView ptrWebView;
    WebView webView;
    TextView titleText;

    /**
     * @param url       an absolute address, or a path relative to AppConfig.WEB_BASE_URL
     * @param landscape true to show the page in landscape
     */
    public static void start(Context context, String url, boolean landscape) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_LANDSCAPE, landscape);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a page in the default (portrait) orientation.
     */
    public static void startPage(Context context, String url) {
        start(context, url, false);
    }

    /**
     * Resolves a path without a scheme against AppConfig.WEB_BASE_URL.
     */
    static String resolveUrl(String url) {
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return url;
        }
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return AppConfig.WEB_BASE_URL + url;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_LANDSCAPE, false)) {
            ScreenUtils.setOrientationLandscape(this);
        }
        setContentView(R.layout.activity_web_view);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        ptrWebView = findViewById(R.id.ptr_web_view);
        webView = ptrWebView.getRefreshableView();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsBridge(this), "android");
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleText.setText(title);
            }
        });

        ptrWebView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ptrWebView.setOnRefreshListener(refreshView -> webView.reload());

        String url = getIntent().getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            showMessage(getString(R.string.web_empty_url));
            finish();
            return;
        }
        webView.loadUrl(resolveUrl(url));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Sends "js://param=" links to UrlParseUtils; every other link loads in this view.
     */
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url != null && url.startsWith(JS_PREFIX)) {
                try {
                    UrlParseUtils.parseUrl(WebViewActivity.this, url, ptrWebView);
                } catch (Exception e) {
                    AppLogger.d("js link not handled: " + url + " " + e);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ptrWebView.onRefreshComplete();
            if (!TextUtils.isEmpty(view.getTitle())) {
                titleText.setText(view.getTitle());
            }
        }
    }
}
