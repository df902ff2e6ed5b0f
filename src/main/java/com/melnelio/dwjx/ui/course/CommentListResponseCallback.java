/*
 * Receives a server reply for the comment list and passes it, typed as a comment response, with
 * any error to the fragment's static response handler.
 */
package com.melnelio.dwjx.ui.course;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean;

/**
 * Lambda wrapper for ResponseCallback
 */
final class CommentListResponseCallback implements ResponseCallback {
    private final CommListFragment fragment;

    private CommentListResponseCallback(CommListFragment fragment) {
        this.fragment = fragment;
    }

    public static ResponseCallback create(CommListFragment fragment) {
        return new CommentListResponseCallback(fragment);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // The data is cast before the error is looked at, so a reply whose data is not an
        // RspCourseCommentBean throws ClassCastException here even when an error is present.
        CommListFragment.handleResponse(fragment, (RspCourseCommentBean) data, error);
    }
}
