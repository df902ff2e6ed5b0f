/*
 * Shows a web-based information page inside a course, with a praise button and a "more" menu, and
 * moves through the course in response to CourseEvents posted while it is registered. The host
 * activity must implement CourseFragmentListener. onCreate reads the page bean and URL. loadPage
 * runs at view creation or on lazy load: it sets the praise state, prepares the WebView, loads the
 * URL and registers with EventBus. Type 2 records the page's result and advances, type 3 advances
 * without a result, type 4 jumps to a page, and type 5 finishes the activity.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelio.dwjx.BaseWebViewFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.event.CourseEvent;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.ui.course.listener.CourseFragmentListener;
import com.melnelio.dwjx.ui.course.listener.CourseMoreListener;
import com.melnelio.dwjx.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends BaseWebViewFragment {

    CourseFragmentListener mListener;
    String mUrl;
    CoursePageBean mPageBean;
    @BindView(R.id.iv_praise)
    ImageView mIvPraise;

    public static Fragment newInstance(CoursePageBean coursePageBean, boolean lazyLoad) {
        Fragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        args.putParcelable("param", coursePageBean);
        args.putBoolean("lazy_load", lazyLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof CourseFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement CourseFragmentListener");
        }
        mListener = (CourseFragmentListener) context;
    }

    @OnClick(R.id.iv_praise)
    public void clickPraise(View view) {
        mListener.clickPraise(view);
    }

    @OnClick(R.id.iv_more)
    public void clickMore(View view) {
        // The second menu item goes to the last page when the page bean's subType is 2, and to the
        // next page otherwise. The third item does nothing.
        mListener.showMoreMenu(view, 0, 0, true, new CourseMoreListener() {
            @Override
            public void onFirstItemClick(View menuItem) {
                mListener.onFirstMenuAction();
            }

            @Override
            public void onSecondItemClick(View menuItem) {
                if (mPageBean.getSubType() == 2) {
                    mListener.goToLastPage();
                } else {
                    mListener.goNextPage();
                }
            }

            @Override
            public void onThirdItemClick(View menuItem) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_infomation, container, false);
        super.onCreateView(inflater, rootView, savedInstanceState);

        // Without lazy loading the page loads at once. Otherwise onLazyLoad loads it later.
        if (!mLazyLoad) {
            loadPage();
        }
        return rootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadPage();
    }

    private void loadPage() {
        ScreenUtils.setOrientationLandscape(getActivity());

        // The praise icon is shown selected when the course's isLike is 1.
        mIvPraise.setSelected(mListener.getCourse().getIsLike() == 1);

        syncCookies(getContext(), AppConfig.BASE_URL);
        // Together these two WebView settings lay the page out on a wide viewport and zoom out so
        // its full width fits the view.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Unlike the game page, no default query is added before the aid and common parameters are
        // appended.
        mUrl = prependHttpScheme(mUrl);
        mUrl = appendCommonParams(mUrl, mListener.getCourse().getAid());
        AppLogger.d("loadingUrl=>" + mUrl);

        webView.loadUrl(mUrl);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zoom stays enabled for information pages.
        zoomDisabled = false;
        mLazyLoad = getArguments().getBoolean("lazy_load", false);
        mPageBean = getArguments().getParcelable("param");
        if (mPageBean != null) {
            // mUrl stays null when there is no address parameter.
            mUrl = mPageBean.getAddressParam() != null ? mPageBean.getAddressParam().url : null;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The listener is cleared here in onDestroy, not in onDetach.
        mListener = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextPage(CourseEvent event) {
        if (event != null) {
            if (event.getType() == 2) {
                // Unregistering before recording the result means a page adds its result only
                // once. It also stops the other subscribers from reacting to any later event.
                EventBus.getDefault().unregister(this);
                mListener.addResult(mPageBean.getResultParam());
                mListener.goNextPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toPage(CourseEvent courseEvent) {
        if (courseEvent != null) {
            if (courseEvent.getType() == 4) {
                int pageIndex = courseEvent.getPageIndex();
                // A page index of -1 means the last page. Any other value is passed on as an
                // index.
                if (pageIndex == -1) {
                    mListener.goToLastPage();
                } else {
                    mListener.goToPage(pageIndex);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skipPage(CourseEvent courseEvent) {
        if (courseEvent != null) {
            // Advances without adding this page's result.
            if (courseEvent.getType() == 3) {
                mListener.goNextPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitCourse(CourseEvent event) {
        if (event.getType() == 5) {
            getActivity().finish();
        }
    }
}
