/*
 * Receives JSON messages from page script through a WebView JavaScript interface and turns known
 * actions into app events on the default EventBus. onAppFunc parses the envelope and its nested
 * parameter object, then hands both the raw parameter text and its parsed form to onJsData, which
 * dispatches by action code.
 */
package com.melnelio.dwjx.ui;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.event.CourseEvent;
import com.melnelio.dwjx.server.bean.course.GameDataBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 *h5与Android的js接口
 */
public class JsBridge {

    private Context context;
    public JsBridge(Context context) {
        this.context = context;
    }

    /**
     * Only methods with this annotation can be called from page script, which calls this one by
     * name on the injected object.
     */
    @JavascriptInterface
    public void onAppFunc(String jsonStr){
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);
                JSONObject para = null;
                int action = 0;
                // Expected shape is {"action":1,"para":{...}}; optString returns the JSON text
                // whether para is an object or a string holding one. That text is parsed again
                // below. A missing or empty para stops dispatch, and a missing action falls back
                // to 0, which matches no case.
                String paraStr = "";
                if (json != null) {
                    action = json.optInt("action",0);
                    paraStr = json.optString("para","");
                }
                if (!TextUtils.isEmpty(paraStr)){
                    para = new JSONObject(paraStr);
                }
                if (para != null) {
                    onJsData(action, paraStr,para);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onJsData(int action, String paraStr,JSONObject para) {
        AppLogger.d("action=>" + action);
        AppLogger.d("para=>" + paraStr);
        switch (action) {
            case 1: {
                CourseEvent event = new CourseEvent(1);
                // For action 1, Gson maps the para text onto GameDataBean, which travels in a
                // CourseEvent of type 1. Other action codes are only logged.
                GameDataBean dataBean = OkHttpManager.getInstance().getGson().fromJson(paraStr,GameDataBean.class);
                event.setGameData(dataBean);
                EventBus.getDefault().post(event);
            }
            break;
        }
    }
}
