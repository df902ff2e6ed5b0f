package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * Stand-in for the FlycoTabLayout library's CustomTabEntity: the title and the two icons of one
 * tab of a {@link com.flyco.tablayout.CommonTabLayout}.
 */
public interface CustomTabEntity {

    String getTabTitle();

    /** Icon shown while the tab is selected (0 for none). */
    @DrawableRes
    int getTabSelectedIcon();

    /** Icon shown while the tab is not selected (0 for none). */
    @DrawableRes
    int getTabUnselectedIcon();
}
