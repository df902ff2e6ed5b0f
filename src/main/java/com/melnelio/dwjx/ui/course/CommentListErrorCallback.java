package com.melnelio.dwjx.ui.course;

import com.melnelio.dwjx.ui.course.audio.ErrorCallback;

/**
 * Lambda wrapper for ErrorCallback
 */
final class CommentListErrorCallback implements ErrorCallback {
    /**
     * Fragment told about audio errors.
     */
    private final CommentListFragment fragment;

    private CommentListErrorCallback(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public static ErrorCallback create(CommentListFragment fragment) {
        return new CommentListErrorCallback(fragment);
    }

    @Override
    public void onError(Exception e) {
        // Passes the exception on unchanged; nothing is logged or swallowed here.
        CommentListFragment.handleError(fragment, e);
    }
}
