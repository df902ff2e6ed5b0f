package com.youth.banner.listener;

/**
 * Stand-in for the youth Banner library's OnBannerListener: told when the user clicks the image
 * shown by a {@link com.youth.banner.Banner}.
 */
public interface OnBannerListener {

    /** @param position index of the clicked image in the list given to {@code setImages} */
    void OnBannerClick(int position);
}
