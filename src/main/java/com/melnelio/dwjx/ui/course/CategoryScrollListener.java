/*
 * Carries out CategoryFragment's scroll behavior. Every scroll callback goes to the fragment's
 * StickyTabHelper, and when scrolling stops the listener acts on the fragment's flags. It hides
 * the fixed tab row after a programmatic scroll and, after the start-position scroll, clicks the
 * content text of the target row. It keeps no state of its own and reads and writes the fragment's
 * fields directly.
 */
package com.melnelio.dwjx.ui.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.util.AppLogger;

class CategoryScrollListener extends RecyclerView.OnScrollListener {
    final CategoryFragment fragment;
    CategoryScrollListener(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fragment.headerHelper.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        fragment.headerHelper.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // One-shot: cleared at the first idle, whether or not the row was visible.
                if(fragment.hideFixedTabsOnIdle) {
                    if(fragment.mHeadFixCommonTabLayout.getVisibility() == View.VISIBLE) {
                        fragment.mHeadFixCommonTabLayout.setVisibility(View.GONE);
                    }
                    fragment.hideFixedTabsOnIdle = false;
                }
                if(fragment.clickTargetOnIdle) {
                    AppLogger.d("position=>" + fragment.position);
                    // If the previous attempt ended at the list bottom, this idle only clears that
                    // flag. The break leaves clickTargetOnIdle set.
                    if(fragment.reachedBottom) {
                        fragment.reachedBottom = false;
                        break;
                    } else {
                        // The target row may not be laid out at this point; then nothing is
                        // clicked, but the flag is still cleared below.
                        RecyclerView.ViewHolder holder = fragment.mRecyclerView.findViewHolderForAdapterPosition(fragment.position);
                        // True when the list cannot scroll any further down at this idle.
                        fragment.reachedBottom = !fragment.mRecyclerView.canScrollVertically(1);
                        if(holder != null) {
                            TextView textView = holder.itemView.findViewById(R.id.tv_content);
                            if(textView != null) {
                                textView.performClick();
                                // At the bottom, the scroll to the target is repeated 150 ms later
                                // and the fixed tabs are hidden again when it ends.
                                // clickTargetOnIdle is still cleared below, so that later idle
                                // does not click again.
                                if(fragment.reachedBottom) {
                                    fragment.mRecyclerView.postDelayed(() -> {
                                        if(fragment.mRecyclerView != null) {
                                            CategoryFragment.scrollTo(fragment, fragment.position, fragment.scroller);
                                        }
                                    }, 150L);
                                    fragment.hideFixedTabsOnIdle = true;
                                }
                            }
                        }
                    }
                    fragment.clickTargetOnIdle = false;
                }
                break;

            default:
                break;
        }
    }
}
