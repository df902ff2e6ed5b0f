package com.melnelio.dwjx.base.widget;

import android.view.View;

import com.melnelio.dwjx.R;

/**
 * Switches a page between its content and the loading, error and empty views of the included
 * {@code layout_loading_view}; the listener gets the clicks of {@code btn_reload} and
 * {@code empty_action}.
 */
public class LoadingViewHolder {

    private final View content;
    private final View loadingContainer;

    public LoadingViewHolder(View content, View loadingContainer, Object host, View.OnClickListener listener) {
        this.content = content;
        this.loadingContainer = loadingContainer;
        loadingContainer.findViewById(R.id.btn_reload).setOnClickListener(listener);
        loadingContainer.findViewById(R.id.empty_action).setOnClickListener(listener);
    }

    /**
     * Shows one state: 4 loading, 3 content, 2 error, 1 empty.
     */
    public void showView(int state) {
        show(content, state == 3);
        show(loadingContainer, state != 3);
        show(loadingContainer.findViewById(R.id.loading_progress), state == 4);
        show(loadingContainer.findViewById(R.id.btn_reload), state == 2);
        show(loadingContainer.findViewById(R.id.empty_action), state == 1);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
