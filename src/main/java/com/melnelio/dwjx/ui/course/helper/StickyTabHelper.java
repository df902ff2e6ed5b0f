package com.melnelio.dwjx.ui.course.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.flyco.tablayout.CommonTabLayout;

/**
 * Keeps a fixed tab row (outside the list, at its top) in step with the tab row inside the list
 * header: the fixed row shows once the header's row has scrolled above the offset and hides
 * otherwise, and both rows keep the same current tab.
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

    /**
     * @param fixed    the tab row outside the list; starts hidden
     * @param header   the tab row inside the list header
     * @param offsetPx distance from the list top above which the header row counts as scrolled away
     */
    public static StickyTabHelper create(CommonTabLayout fixed, CommonTabLayout header, int offsetPx) {
        fixed.setVisibility(View.GONE);
        return new StickyTabHelper(fixed, header, offsetPx);
    }

    /**
     * The fixed tab row for its own id, otherwise the view with that id inside the header row.
     */
    public View findView(int id) {
        return fixed.getId() == id ? fixed : header.findViewById(id);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean show = isHeaderAbove(recyclerView);
        if (show != (fixed.getVisibility() == View.VISIBLE)) {
            fixed.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        syncTabs();
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        syncTabs();
    }

    /**
     * True once the top of the header's tab row lies above offsetPx from the list top, or the header
     * has left the list altogether.
     */
    private boolean isHeaderAbove(RecyclerView recyclerView) {
        // A header scrolled out of the list is detached; before the first scroll it may not be in
        // the list yet either.
        if (!header.isAttachedToWindow()) {
            return recyclerView.computeVerticalScrollOffset() > 0;
        }
        int top = 0;
        View view = header;
        while (view != null && view != recyclerView) {
            top += view.getTop();
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view == null || top < offsetPx;
    }

    /** The row the user can see leads: the fixed row while shown, the header row otherwise. */
    private void syncTabs() {
        CommonTabLayout from = fixed.getVisibility() == View.VISIBLE ? fixed : header;
        CommonTabLayout to = from == fixed ? header : fixed;
        if (to.getCurrentTab() != from.getCurrentTab()) {
            to.setCurrentTab(from.getCurrentTab());
        }
    }
}
