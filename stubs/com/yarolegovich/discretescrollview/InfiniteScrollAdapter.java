package com.yarolegovich.discretescrollview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Stand-in for the DiscreteScrollView library's InfiniteScrollAdapter: wraps an adapter so its
 * items repeat endlessly in both directions. With more than one real item the wrapper reports
 * {@link Integer#MAX_VALUE} items, position p showing real item p mod n, and the list it is
 * attached to starts in the middle (on real item 0); with zero or one item it is the wrapped
 * adapter as is. Changes of the wrapped adapter are passed on.
 * <p>
 * The wrapped adapter is bound with real positions; a holder's adapter position is the
 * wrapper's (use {@link #getRealPosition(int)}).
 */
public class InfiniteScrollAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int CENTER = Integer.MAX_VALUE / 2;

    private final RecyclerView.Adapter<T> wrapped;
    private RecyclerView recyclerView;

    public static <T extends RecyclerView.ViewHolder> InfiniteScrollAdapter<T> wrap(
            @NonNull RecyclerView.Adapter<T> adapter) {
        return new InfiniteScrollAdapter<>(adapter);
    }

    public InfiniteScrollAdapter(@NonNull RecyclerView.Adapter<T> wrapped) {
        this.wrapped = wrapped;
        this.wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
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

    /** Number of items of the wrapped adapter. */
    public int getRealItemCount() {
        return wrapped.getItemCount();
    }

    /** The wrapped adapter's position shown at a wrapper position (-1 when it has no items). */
    public int getRealPosition(int position) {
        int count = getRealItemCount();
        if (count == 0) {
            return -1;
        }
        return position % count;
    }

    /** The wrapper position nearest to the current item that shows the given real item. */
    public int getClosestPosition(int realPosition) {
        int count = getRealItemCount();
        if (count <= 1) {
            return realPosition;
        }
        int current = recyclerView instanceof DiscreteScrollView
                ? ((DiscreteScrollView) recyclerView).getCurrentItem() : 0;
        if (current < count) {
            current = startPosition(count);
        }
        int base = current - current % count;
        int closest = base + realPosition;
        if (Math.abs(closest + count - current) < Math.abs(closest - current)) {
            closest += count;
        } else if (Math.abs(closest - count - current) < Math.abs(closest - current)) {
            closest -= count;
        }
        return closest;
    }

    private static int startPosition(int count) {
        return CENTER - CENTER % count;
    }

    /** Moves the list to the middle once there are enough items to repeat. */
    private void moveToStartIfNeeded() {
        int count = getRealItemCount();
        if (recyclerView == null || count <= 1) {
            return;
        }
        int current = recyclerView instanceof DiscreteScrollView
                ? ((DiscreteScrollView) recyclerView).getCurrentItem() : 0;
        if (current < count) {
            recyclerView.scrollToPosition(startPosition(count) + current);
        }
    }

    @Override
    public int getItemCount() {
        int count = getRealItemCount();
        return count <= 1 ? count : Integer.MAX_VALUE;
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
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        wrapped.onAttachedToRecyclerView(recyclerView);
        moveToStartIfNeeded();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        wrapped.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        wrapped.onViewRecycled(holder);
    }
}
