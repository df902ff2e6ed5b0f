package com.melnelio.dwjx.ui.course.callback;

/**
 * Reports a failure of an asynchronous action, such as playing an audio file.
 */
public interface ErrorCallback {
    void onError(Exception e);
}
