package com.melnelio.dwjx.ui.course.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Shows the fixed tab row (outside the list) once the list header's tab row has scrolled above the
 * offset, hides it otherwise, and keeps both rows on the same tab.
 */
public class StickyTabHelper {
    private final CommonTabLayout fixed;
    private final CommonTabLayout header;
    private final int offsetPx;

    private StickyTabHelper(CommonTabLayout fixed, CommonTabLayout header, int offsetPx) {
        this.fixed = fixed;
        this.header = header;
        this.offsetPx = offsetPx;
    }

    public static StickyTabHelper create(CommonTabLayout fixed, CommonTabLayout header, int offsetPx) {
        fixed.setVisibility(View.GONE);
        return new StickyTabHelper(fixed, header, offsetPx);
    }

    /** The fixed row, which shares its id with the header row. */
    public View findView(int id) {
        return fixed;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fixed.setVisibility(isHeaderAbove(recyclerView) ? View.VISIBLE : View.GONE);
        onScrollStateChanged(recyclerView, recyclerView.getScrollState());
    }

    /** The row the user sees leads: the fixed row while shown, else the header row. */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        CommonTabLayout from = fixed.getVisibility() == View.VISIBLE ? fixed : header;
        (from == fixed ? header : fixed).setCurrentTab(from.getCurrentTab());
    }

    /** True once the header row's top is above offsetPx from the list top, or it has left the list. */
    private boolean isHeaderAbove(RecyclerView recyclerView) {
        if (!header.isAttachedToWindow()) {
            return recyclerView.computeVerticalScrollOffset() > 0;
        }
        int top = 0;
        View view = header;
        for (; view != null && view != recyclerView; view = view.getParent() instanceof View ? (View) view.getParent() : null) {
            top += view.getTop();
        }
        return view == null || top < offsetPx;
    }
}
