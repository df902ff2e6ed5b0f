/*
 * Adapts ErrorCallback to the comment list fragment by handing every reported exception, together
 * with the fragment it was created for, to the fragment's static error handler.
 */
package com.melnelio.dwjx.ui.course;

import com.melnelio.dwjx.ui.course.callback.ErrorCallback;

/**
 * Lambda wrapper for ErrorCallback
 */
final class CommentListErrorCallback implements ErrorCallback {
    private final CommListFragment fragment;

    private CommentListErrorCallback(CommListFragment fragment) {
        this.fragment = fragment;
    }

    public static ErrorCallback create(CommListFragment fragment) {
        return new CommentListErrorCallback(fragment);
    }

    @Override
    public void onError(Exception e) {
        CommListFragment.handleError(fragment, e);
    }
}
