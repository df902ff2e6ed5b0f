/*
 * Runs a web-based game as one course page, passes pause and resume of its background sound to
 * page scripts, and turns a finished-game event into a scored result before moving to the next
 * page. The host activity must implement CourseFragmentListener, which supplies the course, the
 * current fragment, result collection and navigation. onCreate reads the page bean and URL from
 * the arguments. The game loads either when the view is created or on lazy load, and loading also
 * registers for EventBus events. onDestroy unregisters.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.BaseWebViewFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.event.CourseEvent;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.ui.course.listener.CourseFragmentListener;
import com.melnelio.dwjx.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragment extends BaseWebViewFragment {
    String mUrl;
    CourseFragmentListener mListener;
    CoursePageBean mPageBean;
    /**
     * Set on every pause, so the next onResume asks the page to resume its sound exactly once.
     */
    boolean mNeedResume;

    public static Fragment newInstance(CoursePageBean pageBean, boolean lazyLoad) {
        Fragment fragment = new GameFragment();
        Bundle args = new Bundle();
        args.putParcelable("param", pageBean);
        args.putBoolean("lazy_load", lazyLoad);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        if (mNeedResume) {
            resumeBackgroundSound();
            mNeedResume = false;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // 暂停背景音乐
        webView.loadUrl("javascript: pauseBgSound()");
        // Marks that the next onResume must send resumeBgSound.
        mNeedResume = true;
        super.onPause();
    }

    /**
     * 恢复背景音乐播放（仅当本页为当前页时）
     */
    public void resumeBackgroundSound() {
        // Resumes only when the host reports this fragment as current, so a page that is not on
        // screen stays silent.
        if (mListener.getCurrentFragment() == this) {
            webView.loadUrl("javascript: resumeBgSound()");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks the interface. From here until onDetach,
        // mListener is non-null.
        if (!(context instanceof CourseFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement CourseFragmentListener");
        }
        mListener = (CourseFragmentListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_game, container, false);
        super.onCreateView(inflater, rootView, savedInstanceState);

        // Without lazy loading the game starts at once. Otherwise onLazyLoad starts it later.
        if (!mLazyLoad) {
            loadGame();
        }
        return rootView;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        loadGame();
    }

    private void loadGame() {
        ScreenUtils.setOrientationLandscape(getActivity());

        // After the scheme step, a non-empty URL with no query gets "?gameid=1" before the course
        // aid and common parameters are appended. For example, "host/play" becomes
        // "host/play?gameid=1" plus those parameters. A URL that already has "?" keeps its own
        // query. An empty URL skips both steps and is loaded as it is.
        mUrl = prependHttpScheme(mUrl);

        if (!TextUtils.isEmpty(mUrl)) {
            if (!mUrl.contains("?")) {
                mUrl += "?gameid=1";
            }
            mUrl = appendCommonParams(mUrl, mListener.getCourse().getAid());
        }

        AppLogger.d("webview load url=>" + mUrl);
        // Runs before loadUrl, so whatever cookie state it sets for AppConfig.BASE_URL is in place
        // when the page request goes out.
        syncCookies(getContext(), AppConfig.BASE_URL);

        webView.loadUrl(mUrl);

        mListener.setPageType(1);

        // The guard matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the flag is already in place when onCreateView runs the base class's
        // view setup.
        zoomDisabled = true;
        mLazyLoad = getArguments() != null && getArguments().getBoolean("lazy_load", false);
        mPageBean = getArguments().getParcelable("param");
        // mUrl stays null when there is no address parameter.
        if (mPageBean != null && mPageBean.getAddressParam() != null) {
            mUrl = mPageBean.getAddressParam().url;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // 正常完成游戏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nextPage(CourseEvent event) {
        // Every CourseEvent reaches both subscribers, and each one filters by type. Unregistering
        // first keeps a repeated event from adding a second result. The page's configured score is
        // scaled by percent/100 and truncated. For example, percent 75 with score 15 gives 11.25,
        // stored as 11.
        if (event.getType() == 1 && event.getGameResult() != null) {
            EventBus.getDefault().unregister(this);
            float rate = event.getGameResult().getPercent() / 100f;
            CoursePageBean.ResultParam resultParam = new CoursePageBean.ResultParam();
            resultParam.score = (int) (rate * mPageBean.getResultParam().score);

            AppLogger.d("game score==>" + resultParam.score);
            mListener.addResult(resultParam);
            mListener.goNextPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitCourse(CourseEvent event) {
        // This event type closes the whole host activity, not just this page.
        if (event.getType() == 5) {
            getActivity().finish();
        }
    }
}
