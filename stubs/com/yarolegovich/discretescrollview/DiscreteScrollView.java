/*
 * Scrolls only horizontally, with a plain LinearLayoutManager and PagerSnapHelper, unlike the
 * library, which uses its own layout manager and can also be set to a vertical orientation.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the DiscreteScrollView library's DiscreteScrollView: a horizontal RecyclerView that
 * comes to rest with one item (the current item) centred. Item-changed listeners are told after a
 * scroll settles on a new item and after {@link #scrollToPosition(int)} (which, with an
 * {@link InfiniteScrollAdapter}, goes to the nearest position showing that real item); the item
 * transformer is applied as the list lays out and scrolls.
 */
public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem;

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                View snapView = snapHelper.findSnapView(layoutManager);
                if (newState == SCROLL_STATE_IDLE && snapView != null && layoutManager.getPosition(snapView) != currentItem) {
                    currentItem = layoutManager.getPosition(snapView);
                    notifyCurrentItemChanged();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformation();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    /** Makes the item at a position the current one, centred, without animation. */
    @Override
    public void scrollToPosition(int position) {
        if (getAdapter() instanceof InfiniteScrollAdapter) {
            InfiniteScrollAdapter infinite = (InfiniteScrollAdapter) getAdapter();
            if (infinite.getRealItemCount() > 1 && position < infinite.getRealItemCount()) {
                position = infinite.getClosestPosition(position);
            }
        }
        currentItem = position;
        super.scrollToPosition(position);
        int target = position;
        // Centres the item and reports it once the list has laid it out.
        post(() -> {
            View view = layoutManager.findViewByPosition(target);
            int[] distance = view == null ? null : snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
            if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                scrollBy(distance[0], distance[1]);
            }
            if (currentItem == target) {
                notifyCurrentItemChanged();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransformation();
    }

    private void applyItemTransformation() {
        float center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        for (int i = 0; itemTransformer != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            float offset = child.getWidth() == 0 ? 0f : ((child.getLeft() + child.getRight()) / 2f - center) / child.getWidth();
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged() {
        for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(findViewHolderForAdapterPosition(currentItem), currentItem);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
