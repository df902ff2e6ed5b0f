package com.melnelio.dwjx.server.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A tab with a title and one icon, used for both the selected and the unselected state.
 */
public class TabBean implements CustomTabEntity {
    private final String title;
    private final int iconRes;

    public TabBean(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return iconRes;
    }

    @Override
    public int getTabUnselectedIcon() {
        return iconRes;
    }
}
