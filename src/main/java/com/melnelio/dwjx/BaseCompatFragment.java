package com.melnelio.dwjx;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.XLTToast;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. Subclasses inflate their root and pass it to
 * {@code super.onCreateView} as {@code container}, to bind ButterKnife to it. When the page is
 * first visible it gets {@link #onLazyLoad()} (if {@link #mLazyLoad}, once per view) and is
 * registered on EventBus if it has @Subscribe methods and has not registered itself.
 */
public class BaseCompatFragment extends Fragment {

    protected boolean mLazyLoad;

    private boolean viewReady;
    private boolean lazyLoaded;
    private boolean eventBusChecked;
    private boolean eventBusRegistered;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host's own container (it has a parent) is left alone.
        if (container != null && container.getParent() == null) {
            ButterKnife.bind(this, container);
            return container;
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewReady = true;
        onPageVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady) {
            onPageVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        lazyLoaded = false;
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void onPageVisible() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (mLazyLoad && !lazyLoaded) {
            lazyLoaded = true;
            onLazyLoad();
        }
        if (!eventBusChecked) {
            eventBusChecked = true;
            eventBusRegistered = BaseCompatActivity.register(this);
        }
    }

    protected void onLazyLoad() {
    }

    /**
     * The page title's string resource, or 0 for none.
     */
    protected int getTitleResId() {
        return 0;
    }

    public void showToast(String msg) {
        if (getContext() != null) {
            XLTToast.makeText(getContext(), msg).show();
        }
    }

    public boolean isLoggedIn() {
        return UserManager.getUser().uid > 0;
    }

    public void showLoading(String msg) {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).showLoading(msg);
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).hideLoading();
        }
    }
}
