package com.flyco.tablayout.listener;

/** Stand-in for the FlycoTabLayout library's CustomTabEntity: a tab's title and icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
