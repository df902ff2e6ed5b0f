package com.melnelio.dwjx.ui.course;

import android.view.View;

/**
 * Lambda wrapper for click listener
 */
final class CategoryClickListener implements View.OnClickListener {
    /**
     * Fragment the static click handler acts on.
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
        // Forwards the clicked view unchanged to the fragment's static handler.
        CategoryFragment.handleClick(fragment, view);
    }
}
