/*
 * Sends share requests to QQ, WeChat and SMS through one shared helper. getInstance builds the
 * helper on first use, and the constructor sets up both SDK handles and registers the WeChat app
 * id that one time. Each share method then builds its request from its arguments and passes it on,
 * keeping no state between calls.
 */
package com.melnelio.dwjx.ui.mime.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.XltApplication;

/**
 * Lazily built single instance holding the QQ and WeChat SDK handles, both created against
 * XltApplication.getContext() rather than an activity.
 */
public class ShareHelper {

    private Tencent tencent;
    private IWXAPI wxApi;

    private static ShareHelper instance;

    /**
     * It is synchronized so that two threads calling at once can't both see null and build two
     * helpers.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    private ShareHelper() {
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", XltApplication.getContext());
        wxApi = WXAPIFactory.createWXAPI(XltApplication.getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }


    public void shareToQq(Activity activity, String title, String summary, String targetUrl,
                          String imageUrl, String appName, IUiListener listener) {
        // The share fields are packed into a Bundle under fixed keys, with req_type and cflag set
        // to fixed integers, and the bundle, the activity and the listener are handed to
        // tencent.e.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putString("appName", appName);
        params.putInt("cflag", 2);
        tencent.e(activity, params, listener);
    }

    public boolean shareToWeChat(String content, String targetUrl) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = content;

        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = targetUrl;

        // The message carries the web page object built from targetUrl, with a fixed title and
        // description and the launcher icon decoded as its thumbnail.
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webObj;
        msg.title = "一个超好用的应用";
        msg.description = "一个全面释放孩子天性神器";
        msg.setThumbImage(BitmapFactory.decodeResource(XltApplication.getContext().getResources(), R.mipmap.ic_launcher));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two requests made in
        // the same millisecond get the same id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    public void shareBySms(Context context,String content) {
        // Opens an SMS compose screen prefilled through sms_body; startActivity throws
        // ActivityNotFoundException if no app handles this type, and because no
        // FLAG_ACTIVITY_NEW_TASK is set, the context needs to be an Activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", content);
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
    }
}
