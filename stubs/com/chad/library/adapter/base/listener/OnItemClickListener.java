package com.chad.library.adapter.base.listener;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library's listener.OnItemClickListener: item
 * clicks of a RecyclerView whose adapter is a {@link BaseQuickAdapter}, registered with
 * {@code recyclerView.addOnItemTouchListener(listener)}.
 * <p>
 * In this stand-in the tap is detected by the item view itself: the adapter's row click handler
 * passes every click (a tap or {@code performClick()}) to the listeners of this type registered
 * on its RecyclerView, so each click is reported exactly once. The touch callbacks below let
 * every touch through untouched.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    /**
     * A data row was clicked.
     *
     * @param position the data position (adapter position minus the header row)
     */
    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
