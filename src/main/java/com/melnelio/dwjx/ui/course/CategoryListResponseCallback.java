package com.melnelio.dwjx.ui.course;

import java.util.List;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;

/**
 * Lambda wrapper for ResponseCallback
 */
final class CategoryListResponseCallback implements ResponseCallback {
    private final CategoryFragment fragment;
    /**
     * Extra callback handed to the handler along with the list.
     */
    private final ResponseCallback callback;

    private CategoryListResponseCallback(CategoryFragment fragment, ResponseCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public static ResponseCallback create(CategoryFragment fragment, ResponseCallback callback) {
        return new CategoryListResponseCallback(fragment, callback);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // Raw List cast: element types are not checked here, and non-list data throws
        // ClassCastException.
        CategoryFragment.handleResponse(fragment, callback, (List) data, error);
    }
}
