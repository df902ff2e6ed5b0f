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
    /**
     * Same list the banner was given, so a page position indexes straight into it.
     */
    private final List showAdSize;
    private final CoursePlayHelper coursePlayHelper;

    private BannerClickListener(Banner banner, List showAdSize, CoursePlayHelper coursePlayHelper) {
        this.banner = banner;
        this.showAdSize = showAdSize;
        this.coursePlayHelper = coursePlayHelper;
    }

    public static OnBannerListener create(Banner banner, List showAdSize, CoursePlayHelper coursePlayHelper) {
        return new BannerClickListener(banner, showAdSize, coursePlayHelper);
    }

    @Override
    public void OnBannerClick(int position) {
        // position must lie within the list; the Context comes from the banner view.
        AdBannerHelper.handleAdClick(banner.getContext(), (AdBean) showAdSize.get(position), coursePlayHelper);
    }
}
