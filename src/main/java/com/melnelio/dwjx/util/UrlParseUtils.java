package com.melnelio.dwjx.util;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.okhttp.OkHttpManager;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.event.CourseEvent;
import com.melnelio.dwjx.server.bean.course.GameDataBean;
import com.melnelio.dwjx.server.bean.main.ShareData;
import com.melnelio.dwjx.ui.PlayerActivity;
import com.melnelio.dwjx.ui.SocialActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;
import com.melnelio.dwjx.ui.pay.PayAliWxWithoutOrderActivity;
import com.melnelio.dwjx.widget.dialog.LottieDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UrlParseUtils {

    public static void parseUrl(Context context, String url,
                                PullToRefreshWebView webView) throws JSONException, UnsupportedEncodingException {
        // Decoding comes first, so a percent-encoded prefix is also removed. The pattern has no
        // regex metacharacters, so replaceAll removes every literal occurrence.
        url = URLDecoder.decode(url, "UTF-8");
        url = url.replaceAll("js://param=", "");

        JSONObject object = new JSONObject(url);
        int action = object.getInt("action");
        // "para" is read before the dispatch, so every message must include it, even for actions
        // such as 5 that never use it; otherwise a JSONException is thrown.
        JSONObject infoObject = object.getJSONObject("para");
        if (action == 1) {//启动游戏
            CourseEvent event = new CourseEvent(1);
            // The whole para object is re-serialized and parsed by Gson into GameDataBean, which
            // travels with the event.
            event.setGameData(OkHttpManager.getInstance().getGson().fromJson(infoObject.toString(), GameDataBean.class));
            EventBus.getDefault().post(event);
        } else if (action == 5) {//回首页
            CourseEvent event = new CourseEvent(2);
            EventBus.getDefault().post(event);
        } else if (action == 6) {//去金币中心
            CourseEvent event = new CourseEvent(3);
            EventBus.getDefault().post(event);
        } else if (action == 4) { //页面禁止下拉刷新
            webView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else if (action == 7) { //页面允许下拉刷新
            webView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (action == 8) { //主动售卖
            // Actions 8 and 9 share event code 4. Action 9 sends index -1 so that listeners can
            // tell a cancel from a real index read from para.
            CourseEvent event = new CourseEvent(4);
            event.setIndex(infoObject.getInt("index"));
            EventBus.getDefault().post(event);
        } else if (action == 9) { //取消主动售卖
            CourseEvent event = new CourseEvent(4);
            event.setIndex(-1);
            EventBus.getDefault().post(event);
        } else if (action == 10) { //更新预下载数据列表
            CourseEvent event = new CourseEvent(5);
            EventBus.getDefault().post(event);
        } else if (action == 11) { //跳下载页面
            DownloadActivity.startCourseById(context, infoObject.getLong("aid"));
        } else if (action == 12) { //保存图片
            String data = infoObject.getString("base64_data");
            String file_name = infoObject.getString("file_name");
            // An empty string skips the write, but file_name must still be present, because
            // getString above throws if it is missing.
            if (!TextUtils.isEmpty(data)){
                // Base64.decode throws IllegalArgumentException on bad input, and parseUrl neither
                // catches nor declares it.
                saveBase64Img(file_name,Base64.decode(data.getBytes(),Base64.DEFAULT));
            }
        } else if (action == 13) { //分享
            int share_type = infoObject.getInt("type");

            // Share types other than 1, 4 and 5 leave shareData null, so no share screen is
            // started.
            ShareData shareData = null;

            switch (share_type) {
                case 1:
                    shareData = new ShareData(1, "", "");
                    shareData.setCatId(infoObject.getLong("catid"));
                    shareData.setCourseId(infoObject.getLong("aid"));
                    break;
                case 4:
                    //图文分享
                    shareData = new ShareData(4, "", "");
                    shareData.setImgUrl(infoObject.getString("imageUrl"));
                    break;
                case 5:
                    shareData = new ShareData(5, "", "");
                    shareData.setTitle(infoObject.getString("title"));
                    shareData.setContent(infoObject.getString("info"));
                    shareData.setImgUrl(infoObject.getString("imageUrl"));
                    shareData.setUrl(infoObject.getString("shareUrl"));
                    break;
                default:
                    break;
            }
            if (shareData != null) {
                SocialActivity.start(context, shareData);
            }

        } else if (action == 14){ //点赞动画
            // The dialog needs a FragmentManager, so when the context is not an AppCompatActivity
            // the animation is silently skipped.
            if (context instanceof AppCompatActivity) {
                LottieDialog.newInstance("lottie/praise.json")
                        .show(((AppCompatActivity) context).getSupportFragmentManager(), "like_dialog");
            }
        } else if (action == 15) {
            PayAliWxWithoutOrderActivity.start(context);
        }else if (action == 16) { //直接播放本地视频
            PlayerActivity.start(context, infoObject.getString("path"));
        }
    }

    private static void saveBase64Img(String fileName,byte[] data){

        File dir = new File(FileUtil.getCacheDirectory(XltApplication.getContext()),"Screenshot");
        if (!dir.exists()){
            // The result of mkdirs is not checked; if the folder is still missing,
            // FileOutputStream throws below and the error is only printed.
            dir.mkdirs();
        }
        String path;
        try {
            // Canonical paths resolve ".." and links. A name like "../x.png" resolves to the cache
            // folder itself, fails the base-plus-separator prefix test, and the method returns
            // without writing; a name that resolves to the folder itself is also rejected.
            String base = dir.getCanonicalPath();
            path = new File(dir, fileName).getCanonicalPath();
            if (!path.startsWith(base + File.separator)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        AppLogger.d("截图文件保存路径 ==>"+path);

        // Write failures are printed and swallowed, so the caller gets no signal. The finally
        // block closes the stream whether or not the write succeeded.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
