package com.flyco.tablayout.listener;

/**
 * Stand-in for the FlycoTabLayout library's OnTabSelectListener: told when the user clicks a tab
 * of a {@link com.flyco.tablayout.CommonTabLayout}.
 */
public interface OnTabSelectListener {

    /** The user clicked a tab that was not selected; it is now the current tab. */
    void onTabSelect(int position);

    /** The user clicked the tab that is already selected. */
    void onTabReselect(int position);
}
