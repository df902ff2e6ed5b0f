package com.melnelio.dwjx.base.widget;

import android.view.View;

import com.melnelio.dwjx.R;

/**
 * Switches a page between its content and the loading, error and empty views of the included
 * {@code layout_loading_view}. The host's click listener gets the clicks of {@code btn_reload}
 * (error view) and {@code empty_action} (empty view).
 */
public class LoadingViewHolder {

    public static final int STATE_EMPTY = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_CONTENT = 3;
    public static final int STATE_LOADING = 4;

    private final View content;
    private final View loadingContainer;
    private final View loadingView;
    private final View errorView;
    private final View emptyView;

    /**
     * @param content          the page's content view
     * @param loadingContainer the included layout_loading_view
     * @param host             the activity or fragment that owns the page
     * @param listener         receives the clicks on btn_reload and empty_action
     */
    public LoadingViewHolder(View content, View loadingContainer, Object host, View.OnClickListener listener) {
        this.content = content;
        this.loadingContainer = loadingContainer;
        loadingView = loadingContainer.findViewById(R.id.loading_progress);
        errorView = loadingContainer.findViewById(R.id.loading_error);
        emptyView = loadingContainer.findViewById(R.id.loading_empty);
        loadingContainer.findViewById(R.id.btn_reload).setOnClickListener(listener);
        loadingContainer.findViewById(R.id.empty_action).setOnClickListener(listener);
    }

    /**
     * Shows one state: 4 loading, 3 content, 2 error, 1 empty.
     */
    public void showView(int state) {
        if (state == STATE_CONTENT) {
            loadingContainer.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            return;
        }
        content.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
    }
}
