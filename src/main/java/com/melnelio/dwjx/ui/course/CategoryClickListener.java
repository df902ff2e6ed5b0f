package com.melnelio.dwjx.ui.course;

import android.view.View;

/**
 * Lambda wrapper for click listener
 */
final class CategoryClickListener implements View.OnClickListener {
    /**
     * Fragment whose search page this listener opens.
     */
    private final CategoryFragment fragment;

    private CategoryClickListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CategoryFragment fragment) {
        return new CategoryClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Same as the inline search click in CategoryFragment.
        fragment.openSearch();
    }
}
