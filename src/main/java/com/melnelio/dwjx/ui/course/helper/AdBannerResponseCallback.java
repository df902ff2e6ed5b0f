/*
 * Fills a Banner from the ad list the server returns: it sets the slide delay from the first ad,
 * sets the images, optionally attaches the click listener, and then starts the banner.
 */
package com.melnelio.dwjx.ui.course.helper;

import java.util.List;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.course.AdBean;
import com.youth.banner.Banner;

/**
 * Lambda wrapper for ResponseCallback
 */
final class AdBannerResponseCallback implements ResponseCallback {
    private final Banner banner;
    private final boolean isAutoPlay;
    private final CoursePlayHelper coursePlayHelper;

    private AdBannerResponseCallback(Banner banner, boolean isAutoPlay, CoursePlayHelper coursePlayHelper) {
        this.banner = banner;
        this.isAutoPlay = isAutoPlay;
        this.coursePlayHelper = coursePlayHelper;
    }

    public static ResponseCallback create(Banner banner, boolean isAutoPlay, CoursePlayHelper coursePlayHelper) {
        return new AdBannerResponseCallback(banner, isAutoPlay, coursePlayHelper);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        List<AdBean> ads = (List<AdBean>) data;
        // Nothing happens on an error, an empty list or a missing banner, so the banner keeps
        // whatever it showed before.
        if (error != null || ads.size() <= 0 || banner == null) return;
        // showTime is in seconds and the banner wants milliseconds. A first ad with showTime 5
        // gives 5000 ms, and showTime 0 falls back to 2000 ms.
        banner.setDelayTime(ads.get(0).getShowTime() != 0 ? ads.get(0).getShowTime() * 1000 : 2000);
        banner.setImages(ads);
        // Clicks are wired only when isAutoPlay is true; otherwise the ads are shown but do
        // nothing when tapped.
        if (isAutoPlay) {
            //仅可点击的可以设置
            banner.setOnBannerListener(BannerClickListener.create(banner, ads, coursePlayHelper));
        }
        // start runs last so the delay, images and listener are all in place before the banner
        // begins.
        banner.start();
    }
}
