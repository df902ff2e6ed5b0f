package com.melnelio.dwjx.base;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Addresses of the app's server. They come from a setting that points at the server stand-in on
 * this machine: the Java system property {@code dwjx.server} when set, otherwise the keys
 * {@code base_url} and {@code web_base_url} of the asset {@code app.properties}. Both end with '/'.
 */
public final class AppConfig {
    private static final String LOCAL_SERVER = "http://localhost:8360/";

    /** Base of every API request and of the course pages. */
    public static final String BASE_URL;
    /** Base of the app's own web pages (contact us, know more, ...). */
    public static final String WEB_BASE_URL;

    static {
        String base = System.getProperty("dwjx.server");
        String web = null;
        if (base == null || base.isEmpty()) {
            Properties props = readAssetProperties();
            base = props.getProperty("base_url", LOCAL_SERVER);
            web = props.getProperty("web_base_url");
        }
        BASE_URL = withSlash(base);
        WEB_BASE_URL = web == null || web.isEmpty() ? BASE_URL + "web/" : withSlash(web);
    }

    private AppConfig() {
    }

    private static Properties readAssetProperties() {
        Properties props = new Properties();
        Context context = XltApplication.getContext();
        if (context != null) {
            try (InputStream in = context.getAssets().open("app.properties")) {
                props.load(in);
            } catch (Exception e) {
                // No asset: the local default is used.
            }
        }
        return props;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
