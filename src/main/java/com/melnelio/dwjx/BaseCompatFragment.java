package com.melnelio.dwjx;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.XLTToast;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments.
 * <p>
 * Subclasses inflate their own root and call {@code super.onCreateView(inflater, root, state)}
 * with that root as {@code container}; the base binds ButterKnife to it.
 * <p>
 * Lazy load: a subclass that sets {@link #mLazyLoad} skips its setup in onCreateView and gets
 * {@link #onLazyLoad()} once per created view, when the page is first visible (user-visible hint
 * true and view created).
 * <p>
 * EventBus: a fragment with @Subscribe methods that has not registered itself by the time it is
 * first visible is registered then, and unregistered in onDestroy.
 */
public class BaseCompatFragment extends Fragment {

    protected boolean mLazyLoad;

    private boolean viewReady;
    private boolean lazyLoaded;
    private boolean eventBusChecked;
    private boolean eventBusRegistered;
    private ProgressDialog loadingDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass passes its freshly inflated root, which has no parent yet. The real container
        // (a subclass that does not override this) belongs to the host and is left alone.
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
        if (isVisibleToUser && viewReady) {
            onPageVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
        // A recreated view needs its lazy setup again.
        lazyLoaded = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (eventBusRegistered && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        eventBusRegistered = false;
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
            if (BaseCompatActivity.hasSubscriberMethods(getClass())
                    && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
                eventBusRegistered = true;
            }
        }
    }

    /**
     * Called once per created view when {@link #mLazyLoad} is set and the page is first visible.
     */
    protected void onLazyLoad() {
    }

    /**
     * The page title's string resource, or 0 for none.
     */
    protected int getTitleResId() {
        return 0;
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context != null) {
            XLTToast.makeText(context, msg).show();
        }
    }

    public boolean isLoggedIn() {
        return UserManager.getUser() != null;
    }

    public void showLoading(String msg) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseCompatActivity) {
            ((BaseCompatActivity) activity).showLoading(msg);
        } else if (activity != null && !activity.isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(activity);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.setMessage(msg);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseCompatActivity) {
            ((BaseCompatActivity) getActivity()).hideLoading();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
