/*
 * Builds a Qiniu imageMogr2 thumbnail URL by appending auto-orient and a thumbnail size of width x
 * height to an image URL. The size is either given directly or read from an ImageView's layout
 * params, and the result is logged before it is returned.
 */
package com.melnelio.dwjx.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnelio.dwjx.base.util.AppLogger;

public class QiNiuUtil {

    /**
     * 根据ImageView的参数获取七牛的缩略图 裁剪到窗口高宽
     */
    public static String getThumbailUrl(String url, ImageView imageView) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Layout params may hold the negative MATCH_PARENT or WRAP_CONTENT constants rather than
        // pixel sizes, and these are appended unchanged.
        return getThumbailUrl(url, params.width, params.height);
    }

    /**
     * 拼接七牛 imageMogr2 缩略图参数
     */
    public static String getThumbailUrl(String url, int w, int h) {
        // A "?" is always appended, so the input URL must not already carry a query string. For
        // example, w=200 and h=100 yields url?imageMogr2/auto-orient/thumbnail/200x100.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        builder.append("imageMogr2");
        // 去除图片旋转信息
        builder.append("/auto-orient");

        // 对图片裁剪
        builder.append("/thumbnail");
        builder.append("/");
        builder.append(w);
        builder.append("x");
        builder.append(h);

        AppLogger.d("thumbaiUrl==>" + builder.toString());
        return builder.toString();
    }

}
