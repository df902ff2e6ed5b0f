package com.youth.banner.listener;

/** Stand-in for the youth Banner library's OnBannerListener: a click on the image at a position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
