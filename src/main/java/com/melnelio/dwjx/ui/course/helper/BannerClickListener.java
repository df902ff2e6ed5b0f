/*
 * Turns a banner click into ad handling by looking up the clicked ad in the list the banner was
 * given and passing it, with the banner's context and the play helper, to AdBannerHelper.
 */
package com.melnelio.dwjx.ui.course.helper;

import java.util.List;

import com.melnelio.dwjx.server.bean.course.AdBean;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

/**
 * Lambda wrapper for OnBannerListener
 */
final class BannerClickListener implements OnBannerListener {
    private final Banner banner;
    private final List ads;
    private final CoursePlayHelper coursePlayHelper;

    private BannerClickListener(Banner banner, List ads, CoursePlayHelper coursePlayHelper) {
        this.banner = banner;
        this.ads = ads;
        this.coursePlayHelper = coursePlayHelper;
    }

    public static OnBannerListener create(Banner banner, List ads, CoursePlayHelper coursePlayHelper) {
        return new BannerClickListener(banner, ads, coursePlayHelper);
    }

    @Override
    public void OnBannerClick(int position) {
        // The position indexes the same list that was passed to setImages, so it matches the ad
        // shown. The banner's own context is used to start any activity.
        AdBannerHelper.handleAdClick(banner.getContext(), (AdBean) ads.get(position), coursePlayHelper);
    }
}
