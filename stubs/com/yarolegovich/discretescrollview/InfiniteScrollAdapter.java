package com.yarolegovich.discretescrollview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the DiscreteScrollView library's InfiniteScrollAdapter: with more than one item
 * the wrapped adapter's items repeat endlessly ({@link Integer#MAX_VALUE} positions, position p
 * showing item p mod n, starting in the middle on item 0); with fewer it is the wrapped adapter
 * as is. The wrapped adapter is bound with real positions.
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    private InfiniteScrollAdapter(RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                moveToStartIfNeeded();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
    }

    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    /** The wrapped adapter's position shown at a wrapper position (-1 when it has no items). */
    public int getRealPosition(int position) {
        return getRealItemCount() == 0 ? -1 : position % getRealItemCount();
    }

    /** The wrapper position nearest to the current item that shows the given real item. */
    int getClosestPosition(int realPosition) {
        int count = getRealItemCount();
        int current = currentItem();
        int closest = current - current % count + realPosition;
        if (Math.abs(closest + count - current) < Math.abs(closest - current)) {
            closest += count;
        } else if (Math.abs(closest - count - current) < Math.abs(closest - current)) {
            closest -= count;
        }
        return closest;
    }

    /** The current item, taken as the start position while the list is still at the real items. */
    private int currentItem() {
        int current = ((DiscreteScrollView) recyclerView).getCurrentItem();
        return current < getRealItemCount() ? CENTER - CENTER % getRealItemCount() : current;
    }

    /** Moves the list to the middle once there are enough items to repeat. */
    private void moveToStartIfNeeded() {
        if (recyclerView != null && getRealItemCount() > 1) {
            int current = ((DiscreteScrollView) recyclerView).getCurrentItem();
            if (current < getRealItemCount()) {
                recyclerView.scrollToPosition(CENTER - CENTER % getRealItemCount() + current);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getRealItemCount() <= 1 ? getRealItemCount() : Integer.MAX_VALUE;
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(getRealPosition(position));
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        wrapped.onBindViewHolder(holder, getRealPosition(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        moveToStartIfNeeded();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }
}
