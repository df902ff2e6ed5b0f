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
 * A list page that loads its items page by page through {@link #loadData}.
 * <p>
 * Subclasses call {@link #setupRecyclerView} from onViewCreated. Unless {@link #autoLoad} is
 * cleared, the first page loads once the view is created; otherwise the first {@link #refresh()}
 * loads it. {@link #onFirstLoad()} runs once per view, right before its first load. Swipe-to-refresh
 * reloads from the first page; with {@link #loadMoreEnabled} the adapter asks for the next page at
 * the end of the list.
 *
 * @param <T> the item type
 */
public abstract class BasePagingFragment<T> extends BaseEmptyFragment {

    /** Items asked for per page. */
    protected static final int PAGE_SIZE = 20;

    protected boolean loadMoreEnabled = true;
    protected boolean autoLoad = true;
    /** True while a page after the first is loading. */
    protected boolean loadingMore;
    protected BaseQuickAdapter pagingAdapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean firstLoadDone;
    private boolean loading;
    /** Offset of the first item of the next page to load more. */
    private int nextStart;
    /** Identifies the latest request, so that a superseded reply is dropped. */
    private int requestSerial;

    /**
     * Loads one page.
     *
     * @param start    the offset of the page's first item: 0 for the first page, then the number of
     *                 items loaded so far
     * @param limit    the page size
     * @param callback receives the page's items or the error
     */
    public abstract void loadData(int start, int limit, ResponseCallback<List<T>> callback);

    protected void setupRecyclerView(RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, BaseQuickAdapter adapter) {
        pagingAdapter = adapter;
        swipeRefreshLayout = swipeRefresh;
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.setAdapter(adapter);
        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(() -> refresh());
        }
        if (loadMoreEnabled) {
            adapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view brings a new adapter, which needs its first load again.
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

    /**
     * Reloads the list from the first page.
     */
    public void refresh() {
        if (pagingAdapter == null) {
            return;
        }
        if (!firstLoadDone) {
            firstLoadDone = true;
            onFirstLoad();
        }
        load(true);
    }

    private void loadMore() {
        if (loading) {
            return;
        }
        load(false);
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
            if (serial != requestSerial || pagingAdapter == null) {
                return;
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (error != null) {
                showToast(error.getMessage());
                if (loadMoreEnabled) {
                    pagingAdapter.loadMoreComplete();
                }
            } else {
                List<T> items = data != null ? data : new ArrayList<T>();
                if (refresh) {
                    pagingAdapter.setNewData(items);
                } else {
                    pagingAdapter.addData(items);
                }
                nextStart = start + items.size();
                if (loadMoreEnabled) {
                    if (items.size() < PAGE_SIZE) {
                        pagingAdapter.loadMoreEnd();
                    } else {
                        pagingAdapter.loadMoreComplete();
                    }
                }
            }
            loading = false;
            loadingMore = false;
        });
    }
}
