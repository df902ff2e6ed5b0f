/*
 * Shows the day's assigned courses and unlockable game courses as two infinitely scrolling
 * carousels, with a hint marquee, a status card, a banner and a remaining-count badge. loadCourses
 * or reloadCourses fetch an RspTodayCourse, and bindCourses stores it in courseData, fills the
 * adapters and calls updateHint, which turns the list into one of the STATE_* codes. That code is
 * kept in lastHintState, and later taps on the marquee and the status card read it back. EventBus
 * item updates rebind the stored data in place without a new request, and a successful login
 * triggers a full reload.
 */
package com.melnelio.dwjx.ui.today;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.XltApplication;
import com.melnelio.dwjx.base.glide.GlideImageLoader;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.util.Preference;
import com.melnelio.dwjx.base.util.XLTToast;
import com.melnelio.dwjx.base.widget.LoadingViewHolder;
import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.server.bean.today.rsp.RspTodayCourse;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.callback.ErrorCallback;
import com.melnelio.dwjx.ui.course.audio.AudioPlayer;
import com.melnelio.dwjx.ui.custom.BaseCustomFragment;
import com.melnelio.dwjx.ui.custom.adapter.CustomAdapterHelper;
import com.melnelio.dwjx.ui.custom.adapter.OnItemClickListener;
import com.melnelio.dwjx.ui.today.adapter.TodayCourseAdapter;
import com.melnelio.dwjx.widget.MarqueeTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayMainFragment extends BaseCustomFragment implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener {

    /**
     * Gates game clicks and the game adapter's unlocked flag; loadCourses sets it to false, and
     * bindCourses recomputes it from the isstudy values.
     */
    boolean allCompleted = false;
    /**
     * Set when the study guide preference is consumed on first show and cleared when the guide
     * image is tapped; nothing in this class reads it.
     */
    boolean guidePending = false;
    boolean loaded = false;
    /**
     * Carousel index that bindCourses scrolls to after new data. The load callbacks set it to 1
     * when there is more than one item and never reset it to 0.
     */
    int todayScrollPos = 0;
    int gameScrollPos = 0;
    TodayCourseAdapter todayCourseAdapter;
    TodayCourseAdapter gameCourseAdapter;
    InfiniteScrollAdapter todayWrapper;
    InfiniteScrollAdapter gameWrapper;
    DiscreteScrollView todayList, gameList;
    RspTodayCourse courseData;
    TodayCourseBean selectedCourse;
    View scrollView;
    LoadingViewHolder loadingViewHolder;
    /**
     * Last STATE_* code written to the marquee, with -1 meaning none yet; the sound and card click
     * handlers rely on it.
     */
    int lastHintState = -1;
    View hintCardView;
    TextView hintCardText;
    ImageView bannerImage;
    TextView numText;
    ImageView redCircularImage;//未完成任务提示
    MarqueeTextView hintText;
    ImageView guideStudyImage;
    int gameIndex;
    AudioPlayer audioPlayer;

    /**
     * Hint states worked out by updateHint; a non-VIP user gets STATE_NOT_VIP whatever the course
     * list holds.
     */
    public static final int STATE_NOT_STARTED = 1; //有课程未学习
    public static final int STATE_STARTED = 2; //有课程已学习未完成
    public static final int STATE_NOT_VIP = 3; //普通用户
    public static final int STATE_NO_COURSE = 4; //无课程
    public static final int STATE_COMPLETE = 5; // 已完成

    BaseCompatActivity activity = null;

    public TodayMainFragment() {
    }

    public static Fragment newInstance() {
        return new TodayMainFragment();
    }

    /**
     * Puts the two values in the fragment's arguments bundle; nothing in this class reads them
     * back.
     */
    public static Fragment newInstance(int rankType, boolean isLandscape) {
        Fragment fragment = new TodayMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rank_type", rankType);
        bundle.putBoolean("is_landscape", isLandscape);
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

        // Registration spans the whole fragment lifetime, not just its view, so the event handlers
        // below can run before onCreateView and must check for views first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // On the first visible show, a pending guide flag is consumed and hasShown is left false.
        // The next show then finds the preference already false and sets hasShown. Only shows
        // after that refresh the data.
        if (!hidden) {
            if (!hasShown) {
                if (Preference.getInstance().getTodayCourseGuide()) {
                    Preference.getInstance().setTodayCourseGuide(false);
                    guidePending = true;
                } else {
                    hasShown = true;
                }
            } else {
                reloadCourses();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's own views, including the loading container, are bound here, so this must
        // run before loadCourses needs loadingViewHolder.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_today_main, container, false);

        super.onCreateView(inflater, view, savedInstanceState);

        scrollView = view.findViewById(R.id.scrollView);
        todayList = view.findViewById(R.id.rv_today);
        gameList = view.findViewById(R.id.rv_game);
        redCircularImage = view.findViewById(R.id.iv_today_thing_red_circular);
        hintCardView = view.findViewById(R.id.today_hint_card_view);
        numText = view.findViewById(R.id.tv_num);
        hintText = view.findViewById(R.id.tv_today_hint);
        hintCardText = view.findViewById(R.id.tv_today_hint_card);
        guideStudyImage = view.findViewById(R.id.iv_guide_today_study);
        bannerImage = view.findViewById(R.id.iv_today_banner);
        view.findViewById(R.id.today_banner_card_view).setOnClickListener(this);

        hintCardView.setOnClickListener(this);
        hintText.setOnClickListener(this);
        guideStudyImage.setOnClickListener(this);
        if (getActivity() instanceof BaseCompatActivity) {
            activity = (BaseCompatActivity) getActivity();
        }

        initAdapters();


        // The guide overlay appears only while the one-time preference is still set;
        // onHiddenChanged clears it later.
        if (Preference.getInstance().getTodayCourseGuide()) {
            guideStudyImage.setVisibility(View.VISIBLE);
        }

        View loadingContainer = view.findViewById(R.id.loading_container);

        // The fragment is passed twice as listener, so clicks from the loading holder's views
        // arrive in onClick (the btn_reload and empty_action cases).
        loadingViewHolder = new LoadingViewHolder(scrollView, loadingContainer, this, this);

        return view;
    }

    private void initAdapters() {
        todayCourseAdapter = new TodayCourseAdapter(this, 1);

        //初始化任务
        todayCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int groupIndex, int localIndex) {
                // localIndex is passed straight to the inner adapter's getItem, so it must already
                // be the real data index and not the infinite wrapper's position.
                selectedCourse = todayCourseAdapter.getItem(localIndex);
                if (selectedCourse != null) {
                    openCourse(scrollView, selectedCourse.cattype == 2, selectedCourse.aid, -1);
                }
            }
        });

        // InfiniteScrollAdapter repeats the inner adapter's items endlessly, so carousel positions
        // differ from list indices.
        todayWrapper = InfiniteScrollAdapter.wrap(todayCourseAdapter);
        todayList.setAdapter(todayWrapper);
        todayList.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        todayList.addOnItemChangedListener(this);
        //初始化游戏
        gameCourseAdapter = new TodayCourseAdapter(this, 2);
        gameCourseAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int groupIndex, int localIndex) {
                TodayCourseBean courseBean = gameCourseAdapter.getItem(localIndex);
                // Games stay locked until every course in today's list has isstudy == 1, or the
                // list is empty; otherwise only a toast is shown.
                if (allCompleted && courseBean != null) {
                    openCourse(scrollView, true, courseBean.aid, -1);
                } else {
                    XLTToast.makeText(getContext(), "请先完成当天课程").show();
                }
            }
        });

        gameWrapper = InfiniteScrollAdapter.wrap(gameCourseAdapter);
        gameList.setAdapter(gameWrapper);
        gameList.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        gameIndex = CustomAdapterHelper.getInitialPosition();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadCourses();
    }

    private void loadCourses() {
        // Re-locks games while the request is in flight, so a stale unlocked state can't be used
        // during a reload.
        allCompleted = false;
        // Puts the loading holder into code 4 before the request. The callback later replaces it
        // with 3 on success, 2 on a server error, or 1 when there is no error but no data.
        loadingViewHolder.showView(4);
        CourseApi.loadTodayCourse(new ResponseCallback() {
            @Override
            public void onResponse(Object data, ServerError error) {
                // loadingViewHolder is only non-null once the view exists, so this guards against
                // binding into views that were never created.
                if (loadingViewHolder != null) {
                    RspTodayCourse courseData = (RspTodayCourse) data;
                    int state;
                    if (error == null && courseData != null) {
                        state = 3;
                        // With two or more courses the carousel starts on index 1, so neighbouring
                        // cards show on both sides. With one course the earlier value is kept, and
                        // bindCourses only scrolls when the list is larger than it.
                        if (courseData.list != null && courseData.list.size() > 1) {
                            todayScrollPos = 1;
                        }
                        if (courseData.gamecourse != null && courseData.gamecourse.size() > 1) {
                            gameScrollPos = 1;
                        }

                        bindCourses(courseData, true);
                    } else if (error != null) {
                        state = 2;
                    } else {
                        //出错了，当无课处理
                        state = 1;
                    }

                    loadingViewHolder.showView(state);
                }
            }
        });
    }

    /**
     * A quiet refresh used when an already-shown fragment becomes visible again: the loading view
     * is not touched, and a failure only shows a toast with the server message or the default
     * text.
     */
    private void reloadCourses() {
        CourseApi.loadTodayCourse(new ResponseCallback() {
            @Override
            public void onResponse(Object data, ServerError error) {
                if (loadingViewHolder != null) {
                    RspTodayCourse courseData = (RspTodayCourse) data;
                    if (error == null && courseData != null) {
                        bindCourses(courseData, true);
                    } else {
                        String msg = "加载失败";
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            msg = error.getMessage();
                        }
                        if (activity != null) {
                            XLTToast.makeText(activity, msg).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Counts studied courses, picks a state and text, and toggles the status card against the
     * today carousel. For example, 3 courses with one studied gives STATE_STARTED with "2" in the
     * text, and a VIP with an empty list gets STATE_NO_COURSE.
     */
    private void updateHint() {

        // Without data, lastHintState is reset to -1, so neither the hint sound nor the card click
        // reacts.
        if (courseData == null) {
            lastHintState = -1;
            return;
        }
        boolean empty = courseData.list == null || courseData.list.size() == 0;

        boolean vip = UserManager.getUser().isVip();

        int totalNumber = 0;
        int remainNumber = 0;
        int hintState = -1;

        if (empty) {
            if (vip) {
                hintState = STATE_NO_COURSE;
            }
        } else {
            boolean started = false;
            int completedNumber = 0;
            for (TodayCourseBean course : courseData.list) {
                if (course.isstudy == 1) {
                    completedNumber++;
                }
            }
            totalNumber = courseData.list.size();
            started = completedNumber > 0;
            remainNumber = totalNumber - completedNumber;
            boolean allComplete = completedNumber == totalNumber;
            if (allComplete) {
                hintState = STATE_COMPLETE;
            } else if (started) {
                hintState = STATE_STARTED;
            } else {
                hintState = STATE_NOT_STARTED;
            }
        }

        // A missing VIP status overrides every list-based state, including STATE_COMPLETE.
        if (!vip) {
            hintState = STATE_NOT_VIP;
        }

        // Card hidden and list shown by default; only STATE_NO_COURSE, or STATE_NOT_VIP with an
        // empty list, swaps them. INVISIBLE keeps the list's layout space.
        hintCardView.setVisibility(View.GONE);
        todayList.setVisibility(View.VISIBLE);

        String hint;
        switch (hintState) {
            case STATE_COMPLETE:
                hint = "恭喜，你做到了今日事今日毕，养成好的习惯贵在坚持哦，加油！";
                break;
            case STATE_NO_COURSE:
                hint = "同学，今天没有学习任务哦，休息一下吧。";
                hintCardText.setText(R.string.custom_not_course);
                hintCardView.setVisibility(View.VISIBLE);
                todayList.setVisibility(View.INVISIBLE);
                break;
            case STATE_STARTED:
                hint = "加油，今天还有" + remainNumber + "个课程未完成，养成好的习惯从今日事今日毕开始哦。";
                break;
            case STATE_NOT_STARTED:
                hint = "今天有" + totalNumber + "个课程等你学习哦，赶快开始吧。";
                break;
            case STATE_NOT_VIP: {
                long vipEndTime = UserManager.getUser().vip_end_time;
                // A positive vip_end_time marks an expired membership, and zero or less marks one
                // never bought; each case gets its own card text.
                if (vipEndTime > 0) {
                    hint = "您的体验学习权益已到期，活动期内可继续购买全站通会员学习半年卡或年卡。";
                    hintCardText.setText(R.string.custom_course_vip_expire);
                } else {
                    hint = "您还未购买全站通会员学习卡哦，关注微信公众号：study-demo，获取体验学习邀请码，0元开通全站通会员月卡，即刻拥有全站学习资源。";
                    hintCardText.setText(R.string.custom_course_not_vip);
                }
                if (empty) {
                    hintCardView.setVisibility(View.VISIBLE);
                    todayList.setVisibility(View.INVISIBLE);
                }
                break;
            }
            default:
                hint = null;
                break;
        }

        if (hint == null) {
            hintText.setVisibility(View.INVISIBLE);
        } else {
            // Text and marquee restart when the state or the text (e.g. its count) changes.
            if (lastHintState != hintState || !hint.contentEquals(hintText.getText())) {
                hintText.setText(hint);
                hintText.startMarquee();
                lastHintState = hintState;
            }
            hintText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * rebuild is true after a network load, when the adapters get new lists and scroll. It is
     * false after an ItemUpdateEvent, when the adapter item has already changed and only the
     * counts, hint and game unlock are recomputed from courseData.
     */
    private void bindCourses(RspTodayCourse courseData, boolean rebuild) {
        if (todayCourseAdapter != null) {
            this.courseData = courseData;
            boolean empty = courseData.list == null || courseData.list.size() == 0;

            int remainNumber = 0;
            try {
                // Any exception while starting the banner load is dropped, so the hint and the
                // lists still get bound.
                GlideImageLoader.displayImage(XltApplication.getAppContext(), courseData.charge_url, bannerImage);
            } catch (Exception e) {

            }
            // updateHint reads this.courseData, so the field has to be set first.
            updateHint();

            if (!empty) {
                if (rebuild) {
                    todayCourseAdapter.setData(courseData.list);
                    if (courseData.list.size() > todayScrollPos) {
                        todayList.scrollToPosition(todayScrollPos);
                    }
                }
                // With 4 courses of which 1 has isstudy == 1, remainNumber ends at 3: the badge
                // shows "3", the red dot shows, and allCompleted is false. An empty list gives 0
                // and unlocks the games.
                boolean completed = true;
                for (TodayCourseBean course : courseData.list) {
                    if (course.isstudy != 1) {
                        completed = false;
                        remainNumber++;
                    }
                }
                allCompleted = completed;
            } else {
                allCompleted = true;
            }

            numText.setVisibility(remainNumber > 0 ? View.VISIBLE : View.GONE);
            numText.setText(remainNumber + "");
            redCircularImage.setVisibility(remainNumber > 0 ? View.VISIBLE : View.GONE);

            // The unlock flag is set even when rebuild is false, so finishing the last course
            // unlocks the games without refetching; with no game courses the game adapter is left
            // unchanged.
            if (courseData.gamecourse != null && courseData.gamecourse.size() > 0) {
                gameCourseAdapter.setUnlocked(allCompleted);
                if (rebuild) {
                    gameCourseAdapter.setData(courseData.gamecourse);
                    if (courseData.gamecourse.size() > gameScrollPos) {
                        gameList.scrollToPosition(gameScrollPos);
                    }
                }
            }
        }
    }

    /**
     * Chooses a voice file from the state last shown, not a fresh computation. The marquee
     * restarts when the audio dialog closes, or at once if no state is known.
     */
    private void playHintSound() {
        String fileName = null;
        switch (lastHintState) {
            case STATE_NOT_STARTED:
                fileName = "custom_have_course_not_start.mp3";
                break;
            case STATE_STARTED:
                fileName = "custom_have_course_started.mp3";
                break;
            case STATE_NOT_VIP:
                fileName = "custom_not_vip.mp3";
                break;
            case STATE_NO_COURSE:
                fileName = "custom_not_course.mp3";
                break;
            case STATE_COMPLETE:
                fileName = "custom_course_complete.mp3";
                break;
        }

        if (fileName != null) {
            audioPlayer = AudioPlayer.getInstance();
            audioPlayer.setOnDismissListener(new AudioPlayer.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hintText.startMarquee();
                }
            });
            audioPlayer.play(getActivity(), "today_course_dialog", fileName, new ErrorCallback() {
                @Override
                public void onError(Exception e) {

                }
            });
        } else {
            hintText.startMarquee();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a fixed page under AppConfig.BASE_URL; nothing here depends on the loaded
            // data.
            case R.id.today_banner_card_view:
                WebViewActivity.start(getContext(), AppConfig.BASE_URL + "moodCandy/index.html", false);
                break;
            // These ids are not bound in onCreateView; they arrive through the LoadingViewHolder
            // listener and retry a full load with the loading state shown.
            case R.id.btn_reload:
            case R.id.empty_action:
                loadCourses();
                break;
            case R.id.today_hint_card_view:
                // The card acts only for the non-VIP state, opening the user's charge page; other
                // card states ignore taps.
                if (lastHintState == STATE_NOT_VIP) {
                    openWebPage(UserManager.getUser().charge_h5url);
                }
                break;
            case R.id.tv_today_hint:
                playHintSound();
                break;
            case R.id.iv_guide_today_study:
                guidePending = false;
                guideStudyImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int position) {
        // Maps the wrapper's virtual position back to an index in courseData.list.
        int dataIndex = todayWrapper.getRealPosition(position);

        if (courseData != null && courseData.list != null) {
            if (courseData.list.size() > dataIndex) {

            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ItemUpdateEvent event) {
        if (todayCourseAdapter != null && event != null) {
            // updateItem reports whether the adapter held the changed item. Only then is the
            // stored data rebound without rebuild, and the game adapter redrawn for a possible
            // unlock.
            boolean updated = todayCourseAdapter.updateItem(event.getData());
            if (updated) {
                bindCourses(courseData, false);
                gameCourseAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent event) {
        // Only a successful login reloads; the holder check skips events that arrive before the
        // view exists.
        if (event != null && loadingViewHolder != null && event.isSuccess()) {
            loadCourses();
        }
    }
}
