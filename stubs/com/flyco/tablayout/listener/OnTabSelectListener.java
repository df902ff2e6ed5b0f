package com.flyco.tablayout.listener;

/** Stand-in for the FlycoTabLayout library's OnTabSelectListener: tab clicks. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
