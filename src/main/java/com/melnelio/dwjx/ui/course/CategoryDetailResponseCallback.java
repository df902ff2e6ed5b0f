package com.melnelio.dwjx.ui.course;

import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ResponseCallbackFactory;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.bean.course.CourseCategory;

/**
 * Lambda wrapper for ResponseCallbackFactory
 */
final class CategoryDetailResponseCallback implements ResponseCallbackFactory {
    private final CategoryDetailFragment fragment;
    /**
     * Second callback handed to the handler together with the parsed category.
     */
    private final ResponseCallback callback;

    private CategoryDetailResponseCallback(CategoryDetailFragment fragment, ResponseCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public static ResponseCallbackFactory create(CategoryDetailFragment fragment, ResponseCallback callback) {
        return new CategoryDetailResponseCallback(fragment, callback);
    }

    @Override
    public void onResponse(Object data, ServerError error) {
        // Assumes data is a CourseCategory or null; any other type throws ClassCastException
        // before the handler runs.
        CategoryDetailFragment.handleResponse(fragment, callback, (CourseCategory) data, error);
    }
}
