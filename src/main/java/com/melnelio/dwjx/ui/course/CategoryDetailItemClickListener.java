package com.melnelio.dwjx.ui.course;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.util.MTAUtils;

/**
 * Lambda wrapper for OnItemClickListener
 */
final class CategoryDetailItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Fragment whose course helper opens the clicked course; this listener keeps it referenced
     * while registered.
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
        // Same as the fragment's inline item click: a position with no item is ignored.
        CourseBean course = (CourseBean) adapter.getItem(position);
        if (course != null) {
            fragment.presenter.playAtPosition(course, -1, position, -1, MTAUtils.FROM_PAGE_FIND);
        }
    }
}
