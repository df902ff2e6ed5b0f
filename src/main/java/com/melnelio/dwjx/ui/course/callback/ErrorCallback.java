/*
 * Delivers a failure as an Exception; AudioPlayer reports asset and playback errors here.
 */
package com.melnelio.dwjx.ui.course.callback;

public interface ErrorCallback {
    void onError(Exception e);
}
