/*
 * Loads ads into a Banner and acts on ad clicks. setupImageLoader installs a loader that draws
 * each AdBean's URL with Glide, loadAdsWithAutoPlay asks the course API for ads and leaves filling
 * the banner to AdBannerResponseCallback, and BannerClickListener sends clicks back into
 * handleAdClick. A click is routed by the ad's open mode: modes 1 and 3 open a web page, mode 4
 * fetches course detail and plays it through the CoursePlayHelper, and mode 6 opens a category.
 * getAdTarget pulls the URL or id for that mode out of the ad's param string.
 */
package com.melnelio.dwjx.ui.course.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.AdBean;
import com.melnelio.dwjx.server.bean.course.req.ReqAd;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.CategoryDetailActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载帮助类
 */
public class AdBannerHelper {
    /**
     * 设置banner的图片加载器
     *
     * @param banner Banner
     */
    public static void setupImageLoader(Banner banner) {
        // Banner calls this loader once per image it shows.
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object o, View view) {
                loadImage(context, o, (ImageView) view);
            }

            public void loadImage(Context context, Object path, ImageView imageView) {

                // A destroyed activity is skipped, because Glide must not be started for it.
                if (context instanceof BaseCompatActivity) {
                    if (((BaseCompatActivity) context).isDestroyed()) {
                        return;
                    }
                }
                // A null context is not an instance of BaseCompatActivity, so it gets past the
                // check above and is caught here.
                if (context == null) {
                    return;
                }
                if (banner == null) {
                    return;
                }
                // Each image item is an AdBean, because AdBannerResponseCallback gives the banner
                // the ad list itself.
                GlideImageLoader.load(Glide.with(context), ((AdBean) path).getUrl(), imageView, null);
            }
        });
    }

    public static void loadAds(Banner banner, int position, CoursePlayHelper coursePlayHelper) {
        loadAdsWithAutoPlay(banner, position, true, coursePlayHelper);
    }

    /**
     * @param banner   Banner
     * @param position 广告位置
     */
    public static void loadAdsWithAutoPlay(final Banner banner, int position, boolean isAutoPlay, CoursePlayHelper coursePlayHelper) {
        ReqAd req = new ReqAd(7);

        // The request is asynchronous, and the callback fills and starts the banner once the reply
        // arrives.
        CourseApi.getAds(req, AdBannerResponseCallback.create(banner, isAutoPlay, coursePlayHelper));

    }

    static void handleAdClick(Context context, AdBean ad, CoursePlayHelper coursePlayHelper) {
        String target = getAdTarget(ad);
        // Modes not listed here, including 2 and 5, do nothing on click.
        switch (ad.getoMode()) {
            case 1://打开浏览器
            case 3:
                WebViewActivity.start(context, target, false);
                break;
            case 4://播放课程
                // An empty target yields 0, which the check below treats as no course. For
                // example, param {"aid":"12"} gives target "12", so detail is requested for course
                // 12.
                long aid = target.isEmpty() ? 0 : Long.parseLong(target);
                if (aid > 0) {
                    CourseApi.getCourseDetail(new ReqCourseDetail(aid), CourseDetailResponseCallback.create(aid, coursePlayHelper));

                }
                break;
            case 6://打开分类
                // The category id comes from the "catid" key, parsed to a long.
                if (!target.isEmpty()) {
                    CategoryDetailActivity.start(context, Long.parseLong(target));
                }
                break;
            default:
                break;
        }
    }

    private static String getAdTarget(AdBean ad) {
        // A null ad, mode 2 or an empty param all give an empty target.
        if (ad == null || ad.getoMode() == 2 || TextUtils.isEmpty(ad.getParam())) {
            return "";
        }
        String target = "";
        // For modes 1 and 3 the param is used as it stands; every other mode expects a JSON
        // object.
        if (ad.getoMode() == 1 || ad.getoMode() == 3) {
            target = ad.getParam();
        } else {
            try {
                // Mode 4 reads "aid", 5 reads "articleid", and 6 reads "catid"; any other mode
                // leaves the target empty.
                JSONObject o = new JSONObject(ad.getParam());
                if (ad.getoMode() == 4) {
                    target = o.getString("aid");
                } else if (ad.getoMode() == 5) {
                    target = o.getString("articleid");
                } else if (ad.getoMode() == 6) {
                    target = o.getString("catid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return target;
    }


}
