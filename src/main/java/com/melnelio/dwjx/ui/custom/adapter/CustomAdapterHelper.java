package com.melnelio.dwjx.ui.custom.adapter;

public class CustomAdapterHelper {

    /**
     * Index of the item a today list starts on.
     */
    public static int getInitialPosition() {
        return 0;
    }
}
