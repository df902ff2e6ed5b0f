/*
 * Pages a list through the subclass's loadData, PAGE_SIZE items at a time, keeping the next offset
 * in nextStart. Each load takes a new serial, and a reply is ignored unless its serial is still
 * the latest, so replies overtaken by a newer load or by the view's destruction never touch the
 * adapter. setupRecyclerView must run before the first refresh, which does nothing while
 * pagingAdapter is null.
 */
package com.melnelio.dwjx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnelio.dwjx.base.server.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * A list loaded page by page through {@link #loadData}: the first page once the view is created
 * (unless {@link #autoLoad} is cleared), again on swipe or {@link #refresh()}, the next one at the
 * end of the list while {@link #loadMoreEnabled}.
 */
public abstract class BasePagingFragment<T> extends BaseEmptyFragment {

    /**
     * A reply with fewer items than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Read by setupRecyclerView, so it has to be set before that call.
     */
    protected boolean loadMoreEnabled = true;
    protected boolean autoLoad = true;
    protected boolean loadingMore;
    protected BaseQuickAdapter pagingAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean firstLoadDone;
    /**
     * Keeps the load-more listener from asking for another page while any request is pending.
     */
    private boolean loading;
    private int nextStart;
    /** Identifies the latest request, so that a superseded reply is dropped. */
    private int requestSerial;

    public abstract void loadData(int start, int limit, ResponseCallback<List<T>> callback);

    protected void setupRecyclerView(RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, BaseQuickAdapter adapter) {
        pagingAdapter = adapter;
        swipeRefreshLayout = swipeRefresh;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this::refresh);
        }
        if (loadMoreEnabled) {
            adapter.setOnLoadMoreListener(() -> {
                if (!loading) {
                    load(false);
                }
            }, recyclerView);
        } else {
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (autoLoad && !firstLoadDone) {
            refresh();
        }
    }

    /**
     * Raising the serial voids any pending reply, so it cannot update the destroyed view's list.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstLoadDone = false;
        requestSerial++;
        loading = false;
        loadingMore = false;
    }

    /**
     * Runs once per view right before its first load.
     */
    protected void onFirstLoad() {
    }

    public void refresh() {
        if (pagingAdapter == null) {
            return;
        }
        // Reset in onDestroyView, so a recreated view runs onFirstLoad again.
        if (!firstLoadDone) {
            firstLoadDone = true;
            onFirstLoad();
        }
        load(true);
    }

    private void load(final boolean refresh) {
        final int start = refresh ? 0 : nextStart;
        final int serial = ++requestSerial;
        loading = true;
        loadingMore = !refresh;
        if (refresh && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loadData(start, PAGE_SIZE, (data, error) -> {
            if (serial != requestSerial) {
                return;
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A null list counts as empty.
            List<T> items = data != null ? data : new ArrayList<T>();
            if (error != null) {
                // On error the list stays as it was.
                showToast(error.getMessage());
            } else if (refresh) {
                pagingAdapter.setNewData(items);
            } else {
                pagingAdapter.addData(items);
            }
            // For example, start 20 with 20 items gives 40; after an error the offset is kept, so
            // the next attempt asks for the same page.
            nextStart = error != null ? nextStart : start + items.size();
            if (loadMoreEnabled) {
                // With 20 per page, 13 items ends load-more; an error only completes it, so
                // scrolling to the end tries again.
                if (error == null && items.size() < PAGE_SIZE) {
                    pagingAdapter.loadMoreEnd();
                } else {
                    pagingAdapter.loadMoreComplete();
                }
            }
            loading = false;
            loadingMore = false;
        });
    }
}
