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
 * Stand-in for the DiscreteScrollView library's DiscreteScrollView: a horizontal RecyclerView
 * that always comes to rest with one item (the current item) centred. Listeners added with
 * {@link #addOnItemChangedListener} are told the current item after a scroll settles on a new
 * item and after {@link #scrollToPosition(int)}; an {@link DiscreteScrollItemTransformer} is
 * applied to every item as the list lays out and scrolls.
 * <p>
 * With an {@link InfiniteScrollAdapter}, {@code scrollToPosition(p)} for p below the real item
 * count goes to the nearest position showing real item p.
 */
public class DiscreteScrollView extends RecyclerView {

    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<?>> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentItem;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        int position = layoutManager.getPosition(snapView);
                        if (position != NO_POSITION && position != currentItem) {
                            currentItem = position;
                            notifyCurrentItemChanged();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                applyItemTransformation();
            }
        });
    }

    /** Adapter position of the centred item. */
    public int getCurrentItem() {
        return currentItem;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransformation();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    /** Makes the item at a position the current one, centred, without animation. */
    @Override
    public void scrollToPosition(int position) {
        Adapter adapter = getAdapter();
        if (adapter instanceof InfiniteScrollAdapter) {
            InfiniteScrollAdapter infinite = (InfiniteScrollAdapter) adapter;
            if (infinite.getRealItemCount() > 1 && position < infinite.getRealItemCount()) {
                position = infinite.getClosestPosition(position);
            }
        }
        currentItem = position;
        super.scrollToPosition(position);
        // Centres the item and reports it once the list has laid it out.
        final int target = position;
        post(() -> {
            View view = layoutManager.findViewByPosition(target);
            if (view != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    scrollBy(distance[0], distance[1]);
                }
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
        if (itemTransformer == null) {
            return;
        }
        float center = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            int width = child.getWidth();
            float offset = width == 0 ? 0f : (childCenter - center) / width;
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offset)));
        }
    }

    @SuppressWarnings("unchecked")
    private void notifyCurrentItemChanged() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        for (OnItemChangedListener listener : new ArrayList<>(onItemChangedListeners)) {
            listener.onCurrentItemChanged(holder, currentItem);
        }
    }

    /** Told which item became the current one. */
    public interface OnItemChangedListener<T extends ViewHolder> {
        /**
         * @param viewHolder      the holder of the current item, null if it is not laid out
         * @param adapterPosition the current item's adapter position
         */
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }
}
