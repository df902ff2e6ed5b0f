package com.melnelio.dwjx.ui.course;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Lambda wrapper for OnItemClickListener
 */
final class CategoryDetailItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Fragment the static item-click handler acts on; this listener keeps it referenced while
     * registered.
     */
    private final CategoryDetailFragment fragment;

    private CategoryDetailItemClickListener(CategoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static BaseQuickAdapter.OnItemClickListener create(CategoryDetailFragment fragment) {
        return new CategoryDetailItemClickListener(fragment);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Forwards adapter, view and position unchanged.
        CategoryDetailFragment.handleItemClick(fragment, adapter, view, position);
    }
}
