package com.tencent.android.tpush;

import android.content.Intent;

/**
 * Stand-in for the Tencent XG push SDK's XGPushClickedResult: the notification the user clicked
 * to open an activity, read from the extras of the activity's intent (see
 * {@link XGPushManager#onActivityStarted}).
 */
public class XGPushClickedResult {

    private final String title;
    private final String content;
    private final String customContent;

    XGPushClickedResult(Intent intent) {
        this.title = intent.getStringExtra(XGPushManager.EXTRA_TITLE);
        this.content = intent.getStringExtra(XGPushManager.EXTRA_CONTENT);
        this.customContent = intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /** The message's custom content (usually JSON), or null. */
    public String getCustomContent() {
        return customContent;
    }
}
