package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the handmark PullToRefresh library's PullToRefreshBase: a SwipeRefreshLayout around
 * the refreshable view (made by the subclass); while the mode allows it, pulling down at the top
 * shows the indicator and calls the {@link OnRefreshListener} until {@link #onRefreshComplete()}.
 */
public abstract class PullToRefreshBase<T extends View> extends SwipeRefreshLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        setEnabled(mode == Mode.PULL_FROM_START);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        setOnRefreshListener(() -> listener.onRefresh(this));
    }

    public final void onRefreshComplete() {
        setRefreshing(false);
    }
}
