/*
 * Plays a video path through the library player while counting seconds of playback on a
 * LessonTimer, and can cut playback off once a set preview limit is passed. Arguments are read in
 * onCreate; setup then runs either in onCreateView or, when lazy_load is set, in onLazyLoad. Setup
 * builds the player, calls the onPlayerInitialized hook, starts playback, then calls the
 * onDataReady hook. The first video-rendering-start event starts the timer, and each tick updates
 * the counters and checks the limit. onPause, onResume and onDestroy pause, resume and release
 * both the player and the timer, and PlayEvent codes 1 and 2 go out on EventBus.
 */
package com.melnelio.dwjx.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.util.AppLogger;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.event.PlayEvent;
import com.melnelio.dwjx.ui.course.helper.LessonTimer;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class PlayerFragment extends BaseCompatFragment {

    private String mPath;

    ViewGroup mRootView;

    protected com.xlt.library.b mPlayer;

    protected LessonTimer mTimer;

    /**
     * Incremented once per timer tick and capped at mDuration once that value is known.
     */
    int mPlayDuration;

    /**
     * Zero means not yet read; the first tick fills it from the player.
     */
    long mDuration;

    /**
     * The check requires a value above zero, so zero also disables the limit.
     */
    int mLimitSeconds = -1;//-1 means no limit

    /**
     * Set once the limit trips and cleared only by resetState; while set, resuming takes the other
     * branch and the timer stays paused.
     */
    boolean mLimitReached;

    private boolean mLoadFromDownloadFile;

    /**
     * loadFromDownloadFile swaps the path for a cached local file when one exists, and lazyLoad
     * defers player setup to onLazyLoad.
     */
    public static PlayerFragment newInstance(String path, boolean loadFromDownloadFile,
            boolean lazyLoad) {
        PlayerFragment fragment = new PlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putBoolean("load_from_download_file", loadFromDownloadFile);
        bundle.putBoolean("lazy_load", lazyLoad);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPath = getArguments().getString("path");
            mLoadFromDownloadFile = getArguments().getBoolean("load_from_download_file");
            mLazyLoad = getArguments().getBoolean("lazy_load", false);
        }
        // The timer is fetched once here, and the pause, resume and release calls in this fragment
        // all act on it.
        mTimer = LessonTimer.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView =
                (ViewGroup) inflater
                        .inflate(R.layout.fragment_player, container, false);
        super.onCreateView(inflater, mRootView, savedInstanceState);
        // With lazy loading on, the player stays null until onLazyLoad, so the lifecycle methods
        // below check it for null.
        if (!mLazyLoad) {
            setupPlayer();
        }
        return mRootView;
    }

    @Override
    protected void onLazyLoad() {
        setupPlayer();
    }

    private void setupPlayer() {
        setupViews();
        onDataReady();
    }

    private void setupViews() {
        mRootView.findViewById(R.id.app_video_box)
                .setVisibility(View.VISIBLE);
        // Must precede startPlayback, which hands the path to mPlayer and would fail on a null
        // player.
        initPlayer(mRootView);
        onPlayerInitialized();
        startPlayback();
    }

    private void startPlayback() {
        AppLogger.d("path==>" + mPath);
        // A null or empty path only shows a toast; the player is still built and onDataReady still
        // runs.
        if (TextUtils.isEmpty(mPath)) {
            showToast("视频播放地址不能为空");
        } else {
            if (mLoadFromDownloadFile) {
                // With no cached file the remote path is kept. A found file overwrites mPath, so
                // later uses see the local path.
                File file = FileUtil.getCacheDownloadFileByUrl(getContext(), mPath);
                if (file != null) {
                    mPath = file.getAbsolutePath();
                }
            }
            mPlayer.a(mPath);
        }
    }

    private void initPlayer(View root) {
        mPlayer = new com.xlt.library.b(getActivity(), root.findViewById(R.id.ll_container));
        mPlayer.a(5000L);
        mPlayer.b(false);
        mPlayer.b("fitParent");
        mPlayer.c(true);
        mPlayer.g(true);
        mPlayer.b(200);
        mPlayer.a(new com.xlt.library.b.h() {
            @Override
            public void a() {

            }

            @Override
            public void b() {
            }
        });
        mPlayer
                .a((what, extra) -> {
                    showToast(getString(R.string.player_text_error_tips));
                })
                .a((what, extra) -> {
                    // The running check stops any later render-start event from starting a second
                    // timer.
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !mTimer.isRunning()) {
                        AppLogger.d("开始播放");
                        mTimer.start(1000L, () -> {
                            mPlayDuration++;
                            // The first tick only stores the player value divided by 1000, so no
                            // clamp happens on that tick. With mDuration at 90, tick 91 raises
                            // mPlayDuration to 91 and then clamps it back to 90. If the stored
                            // value is 0, it is read again on the next tick.
                            if (mDuration == 0L) {
                                mDuration = mPlayer.p() / 1000;
                            } else if (mPlayDuration >= mDuration) {
                                mPlayDuration = (int) mDuration;
                            }
                            AppLogger.d("currentPosition==>" + mPlayer.o());
                            // Fires once per limit, because mLimitReached blocks repeats until
                            // resetState. onLimitReached is posted to the UI thread from the timer
                            // callback.
                            if (mLimitSeconds > 0 && mPlayer.o() / 1000 > mLimitSeconds && !mLimitReached) {
                                // Integer division decides the trip point: with a limit of 30, a
                                // reading of 31000 gives 31 and trips it, while 30999 gives 30 and
                                // does not.
                                mPlayer.j();
                                mPlayer.h(false);
                                mLimitReached = true;
                                getActivity().runOnUiThread(() -> onLimitReached(mPlayer));
                            }
                            // Runs on every tick after the limit, so j() is called again whenever
                            // m() reports true.
                            if (mLimitReached && mPlayer.m()) {
                                mPlayer.j();
                            }
                        });
                    }
                });
        // Routes the callback through postCompleteEvent, so subclasses that override it change
        // what is posted.
        mPlayer.a(() -> postCompleteEvent());
    }

    @Override
    public void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        resumePlayer();
        super.onResume();
    }

    /**
     * Both player and timer are paused together so no seconds are counted while the screen is
     * hidden.
     */
    private void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.c();
            mTimer.pause();
        }
    }

    private void resumePlayer() {
        if (mPlayer != null) {
            // After the limit, resume calls f() instead and leaves the timer paused, so the play
            // count stops growing.
            if (!mLimitReached) {
                mPlayer.d();
                mTimer.resume();
            } else {
                mPlayer.f();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Player and timer are released before the event goes out.
        releasePlayer();
        // Posts PlayEvent(2) here; postCompleteEvent posts PlayEvent(1).
        EventBus.getDefault().post(new PlayEvent(2));
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPlayer != null) {
            mPlayer.a(newConfig);
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // Nulling the field makes later pause, resume or configuration calls skip the player;
            // the timer is released even when no player was built.
            mPlayer.g();
            mPlayer = null;
        }
        mTimer.release();
    }

    protected void postCompleteEvent() {
        EventBus.getDefault().post(new PlayEvent(1));
    }

    /**
     * Returns seconds counted by timer ticks, never above the duration once it has been read.
     */
    protected int getPlayDuration() {
        AppLogger.d("视频播放时长==>" + mPlayDuration);
        return mPlayDuration;
    }

    /**
     * Final, so subclasses can set the limit but not change how it is stored; any value above zero
     * is checked on every tick.
     */
    protected final void setLimitSeconds(int seconds) {
        this.mLimitSeconds = seconds;
    }

    /**
     * Clears both the flag and the limit, so the check stays off until setLimitSeconds is called
     * again.
     */
    protected void resetState() {
        mLimitReached = false;
        mLimitSeconds = -1;
    }

    /**
     * Subclass hooks. onPlayerInitialized runs after the player is built and before playback
     * starts. onDataReady runs after setup. onLimitReached runs when the limit is hit.
     */
    protected void onPlayerInitialized() {
    }

    protected void onDataReady() {
    }

    protected void onLimitReached(com.xlt.library.b player) {
    }

    /**
     * True from the moment the limit trips until resetState runs.
     */
    public boolean isLimitReached() {
        return mLimitReached;
    }
}
