/*
 * Shows the course's closing feedback page, which holds a comment child and an advice child. It
 * submits a comment with its rating and then a tagged suggestion, and after a thank-you clip moves
 * to the next page. setupViews runs at view creation or on lazy load. It places both child
 * fragments, may play a spoken prompt, and starts a one-second timer whose ticks hide the
 * navigation bar through a Handler. clickSubmit requires login, then chains the comment request
 * and the suggestion request. A flag per request stops a resubmit from resending a part that
 * already succeeded. A login event of type 1 runs the submit again.
 */
package com.melnelio.dwjx.ui.course;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.server.ApiClient;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqPostCourseComment;
import com.melnelio.dwjx.server.bean.mine.req.ReqSuggestionInfo;
import com.melnelio.dwjx.ui.course.audio.AudioPlayer;
import com.melnelio.dwjx.ui.course.listener.CourseFragmentListener;
import com.melnelio.dwjx.ui.course.listener.CourseMoreListener;
import com.melnelio.dwjx.ui.course.helper.LessonTimer;
import com.melnelio.dwjx.ui.user.LoginMainActivity;
import com.melnelio.dwjx.util.ActivityUtils;
import com.melnelio.dwjx.util.ScreenUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainCommentFragment extends BaseCompatFragment {
    CommentFragment mCommentFragment;
    AdviseFragment mAdviseFragment;
    LessonTimer mLessonTimer;
    NavigationHideHandler mHandler;
    @BindView(R.id.iv_praise)
    ImageView mIvPraise;
    /**
     * Each flag is set only on success. A later tap then skips that part and sends only what is
     * still pending.
     */
    boolean mCommentSubmitted, mSuggestionSubmitted;
    CourseFragmentListener mListener;
    ViewGroup mRootView;


    public static MainCommentFragment newInstance(boolean lazyLoad) {
        MainCommentFragment mainCommentFragment = new MainCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("lazy_load", lazyLoad);
        mainCommentFragment.setArguments(bundle);
        return mainCommentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLazyLoad = getArguments() != null && getArguments().getBoolean("lazy_load", false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_comment, container, false);
        super.onCreateView(inflater, mRootView, savedInstanceState);

        if (!mLazyLoad) {
            setupViews();
        }

        return mRootView;
    }

    // 每秒隐藏一次导航栏
    private void startTimer() {
        mHandler = new NavigationHideHandler(getActivity());

        mLessonTimer = LessonTimer.getInstance();
        // Every 1000 ms the timer posts message 0. The Handler was created on the calling thread,
        // so the bar is hidden there whatever thread the timer calls back on.
        mLessonTimer.start(1000L, () -> mHandler.sendEmptyMessage(0));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The timer is paused and resumed with the fragment, so it ticks only while the fragment
        // is resumed.
        if (mLessonTimer != null) {
            mLessonTimer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mLessonTimer != null) {
            mLessonTimer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLessonTimer != null) {
            // Releases the timer and drops queued messages, so no hide runs after destruction.
            mLessonTimer.release();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onLazyLoad() {
        setupViews();
    }

    private void setupViews() {
        ScreenUtils.setOrientationLandscape(getActivity());

        // The praise button is hidden once the course is already liked.
        mIvPraise.setVisibility(mListener.getCourse().getIsLike() == 1 ? View.GONE : View.VISIBLE);

        mCommentFragment = CommentFragment.newInstance(mListener.getCourse().getAid(), true);
        mAdviseFragment = AdviseFragment.newInstance();

        // The two child fragments are placed into the fl_comment and fl_advise containers in this
        // fragment's layout. clickSubmit later reads their inputs.
        ActivityUtils.replaceFragmentToActivity(getFragmentManager(), mCommentFragment, R.id.fl_comment);
        ActivityUtils.replaceFragmentToActivity(getFragmentManager(), mAdviseFragment, R.id.fl_advise);

        if (mListener.isVoiceEnabled()) {
            // The prompt plays only when the host has voice enabled. Playback errors are ignored.
            AudioPlayer.getInstance().play(getActivity(), "main_comment_leave_opinion", "leave_opinion.mp3", error -> {
            });
        }
        startTimer();
    }

    @OnClick(R.id.tv_submit)
    public void clickSubmit() {
        if (!isLoggedIn()) {
            // After login, loginSuccess calls this method again and resumes the submit.
            LoginMainActivity.start(getContext(), true, 1);
        } else {
            String comment = mCommentFragment.getEditText().getText().toString();
            float ratingValue = mCommentFragment.getRating();
            String suggestion = mAdviseFragment.getSuggestionEditText().getText().toString();
            List<Long> tagIds = mAdviseFragment.getSelectedTagIds();

            ((BaseCompatActivity)getActivity()).showLoading("正在提交数据...");
            // The comment request is needed when there is text or a rating above -1, unless it
            // already succeeded. For example, with empty text and rating -1, the comment is
            // skipped. Then, if there are no tags or the suggestion was already sent, loading is
            // hidden and the page advances with no thank-you clip.
            if (!(!TextUtils.isEmpty(comment) || ratingValue > -1) || mCommentSubmitted) {
                if (tagIds.isEmpty() || mSuggestionSubmitted) {
                    ((BaseCompatActivity)getActivity()).hideLoading();
                    mListener.goNextPage();
                } else {
                    submitSuggestion(suggestion, tagIds, mListener.getCourse().getAid());
                }
            } else {
                // On failure, the flag stays false, a toast shows the error and loading is hidden,
                // so tapping submit again retries the comment.
                CourseApi.postCourseComment(new ReqPostCourseComment(mListener.getCourse().getAid(), comment, ratingValue), (bean, error) -> {
                    if (error != null) {
                        mCommentSubmitted = false;
                        showToast(error.getMessage());
                        ((BaseCompatActivity) getActivity()).hideLoading();
                    } else {
                        mCommentSubmitted = true;
                        // Reports 91 when a rating was given and 11 when text was entered, so a
                        // rating with no text reports only 91.
                        if (ratingValue > -1) {
                            mListener.reportAction(91);
                        }
                        if (!TextUtils.isEmpty(comment)) {
                            mListener.reportAction(11);
                        }
                        // When tags exist, the suggestion request takes over hiding the loading
                        // view and showing the thank-you clip.
                        if (!tagIds.isEmpty()) {
                            submitSuggestion(suggestion, tagIds, mListener.getCourse().getAid());
                        } else {
                            ((BaseCompatActivity) getActivity()).hideLoading();
                            showThankYou();
                        }
                    }
                });
            }
        }
    }

    final void showThankYou() {
        // The dismiss listener is set before playback starts, so closing the clip's dialog is what
        // moves to the next page. Both playback callbacks are empty.
        AudioPlayer.getInstance().setOnDismissListener(dialog -> mListener.goNextPage());
        AudioPlayer.getInstance().playWithCompletion(getActivity(), "main_comment_thank_you_encourage", "thank_you_encourage.mp3", player -> {
        }, error -> {
        });
    }

    final void submitSuggestion(String suggestion, List<Long> tagIds, long aid) {
        // Sends the selected tags, the suggestion text and the course aid. On success it reports
        // 92 and shows the thank-you clip. On failure the flag stays false, so a later tap
        // retries.
        ApiClient.postSuggestion(new ReqSuggestionInfo(tagIds, suggestion, aid), (result, error) -> {
            if (error != null) {
                showToast(error.getMessage());
                mSuggestionSubmitted = false;
                ((BaseCompatActivity) getActivity()).hideLoading();
            } else {
                mSuggestionSubmitted = true;
                ((BaseCompatActivity) getActivity()).hideLoading();
                mListener.reportAction(92);
                showThankYou();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(LoginEvent event) {
        // Resubmits only for a type-1 login event, and only when the user is now logged in.
        if (event != null && event.getType() == 1) {
            if (isLoggedIn()) {
                clickSubmit();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof CourseFragmentListener)) {
            throw new RuntimeException(context.toString() + " must implement CourseFragmentListener");
        }
        mListener = (CourseFragmentListener) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.iv_praise)
    public void clickPraise(View view) {
        mListener.clickPraise(view);
    }

    @OnClick(R.id.iv_more)
    public void clickMore(View view) {
        mListener.showMoreMenu(view, 0, 0, true, new CourseMoreListener() {
            @Override
            public void onFirstItemClick(View menuItem) {
                mListener.onFirstMenuAction();
            }

            @Override
            public void onSecondItemClick(View menuItem) {
                mListener.goNextPage();
            }

            @Override
            public void onThirdItemClick(View menuItem) {
            }
        });
    }

    /**
     * Holds the activity passed in at creation. Every message, whatever its content, hides that
     * activity's navigation bar.
     */
    private static class NavigationHideHandler extends Handler {
        Activity mActivity;

        public NavigationHideHandler(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            ScreenUtils.hideNavigationBar(mActivity);
        }
    }
}
