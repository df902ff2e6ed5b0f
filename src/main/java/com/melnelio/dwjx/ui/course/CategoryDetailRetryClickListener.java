package com.melnelio.dwjx.ui.course;

import android.view.View;

/**
 * Lambda wrapper for retry click
 */
final class CategoryDetailRetryClickListener implements View.OnClickListener {
    /**
     * Fragment reloaded on retry; it stays referenced while the view holds this listener.
     */
    private final CategoryDetailFragment fragment;

    private CategoryDetailRetryClickListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CategoryDetailFragment fragment) {
        return new CategoryDetailRetryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // A retry reloads the category from the first page.
        fragment.refresh();
    }
}
