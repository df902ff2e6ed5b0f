package com.melnelio.dwjx.ui.course;

import android.view.View;

/**
 * Lambda wrapper for OnClickListener
 */
final class CategoryDetailClickListener implements View.OnClickListener {
    /**
     * Fragment the static click handler acts on; it stays referenced while the view holds this
     * listener.
     */
    private final CategoryDetailFragment fragment;

    private CategoryDetailClickListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(CategoryDetailFragment fragment) {
        return new CategoryDetailClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view unchanged.
        CategoryDetailFragment.handleClick(fragment, view);
    }
}
