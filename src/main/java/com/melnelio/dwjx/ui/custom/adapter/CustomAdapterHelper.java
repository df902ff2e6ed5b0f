package com.melnelio.dwjx.ui.custom.adapter;

/**
 * Shared values for the custom (today) lists.
 */
public class CustomAdapterHelper {

    private CustomAdapterHelper() {
    }

    /**
     * Index of the item a list starts on: the first item of its data.
     */
    public static int getInitialPosition() {
        return 0;
    }
}
