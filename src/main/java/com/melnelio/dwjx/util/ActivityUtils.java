/*
 * Static helpers that run one-fragment transactions on a container id.
 */
package com.melnelio.dwjx.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Puts fragments into an activity's container.
 */
public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // add keeps any fragments already in the container and puts this one above them, while
        // replace removes them first. commit runs later on the main thread and throws if the
        // activity's state is already saved.
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().replace(frameId, fragment).commit();
    }
}
