package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.event.PlayEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CoursePageBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.ui.PlayerFragment;
import com.melnelio.dwjx.ui.course.listener.CourseFragmentListener;
import com.melnelio.dwjx.ui.course.listener.CourseMoreListener;
import com.melnelio.dwjx.util.MTAUtils;
import com.melnelio.dwjx.widget.dialog.LottieDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plays a downloaded course: its pages one after another, one fragment per page type, created
 * when the page is reached; after the last page comes {@link CourseCompleteFragment}.
 * The pages talk to this host through {@link CourseFragmentListener}.
 */
public class CourseDetailActivity extends BaseCompatActivity implements CourseFragmentListener {

    private static final String EXTRA_DETAIL = "detail";
    private static final String EXTRA_CATEGORY_POSITION = "category_position";
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_COURSE_TYPE = "course_type";
    private static final String EXTRA_IS_REVIEW_COURSE = "is_review_course";
    private static final String EXTRA_FROM_PAGE = "from_page";

    /**
     * The page type a game page reports through {@link #setPageType(int)}.
     */
    private static final int PAGE_TYPE_GAME = 1;

    RspCourseDetail course;
    int categoryPosition;
    int position;
    int fromPage;

    /**
     * Index in the course's page list; the list's size stands for the completion page.
     */
    int currentIndex = -1;
    Fragment currentFragment;

    /**
     * Score of each page that reported one, by page index, so a page studied again replaces its
     * score.
     */
    final Map<Integer, Integer> scores = new HashMap<>();
    final List<Integer> actions = new ArrayList<>();
    /**
     * Pages whose game was started.
     */
    final Set<Integer> gamePages = new HashSet<>();

    private long startTime;

    public static void start(Context context, RspCourseDetail detail, int categoryPosition, int position,
            int courseType, boolean isReviewCourse, int fromPage) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra(EXTRA_DETAIL, detail);
        intent.putExtra(EXTRA_CATEGORY_POSITION, categoryPosition);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_COURSE_TYPE, courseType);
        intent.putExtra(EXTRA_IS_REVIEW_COURSE, isReviewCourse);
        intent.putExtra(EXTRA_FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        course = getIntent().getParcelableExtra(EXTRA_DETAIL);
        categoryPosition = getIntent().getIntExtra(EXTRA_CATEGORY_POSITION, -1);
        position = getIntent().getIntExtra(EXTRA_POSITION, -1);
        fromPage = getIntent().getIntExtra(EXTRA_FROM_PAGE, MTAUtils.FROM_PAGE_OTHER);
        if (course == null || course.getList() == null || course.getList().isEmpty()) {
            showMessage(getString(R.string.course_not_exist));
            finish();
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        MTAUtils.trackCourseStartEvent(this, course, false, fromPage);
        showPage(0);
    }

    /**
     * Shows the page at {@code index}, skipping pages of a type without a fragment; past the last
     * page, the completion page.
     */
    private void showPage(int index) {
        List<CoursePageBean> pages = course.getList();
        int target = Math.max(0, index);
        Fragment fragment = null;
        while (target < pages.size() && (fragment = createPage(pages.get(target))) == null) {
            target++;
        }
        if (fragment == null) {
            showComplete();
            return;
        }
        switchTo(target, fragment);
    }

    private Fragment createPage(CoursePageBean page) {
        switch (page.getType()) {
            case CoursePageBean.TYPE_VIDEO:
                String url = page.getAddressParam() != null ? page.getAddressParam().url : null;
                return PlayerFragment.newInstance(url, true, false);
            case CoursePageBean.TYPE_INFORMATION:
                return InformationFragment.newInstance(page, false);
            case CoursePageBean.TYPE_GAME:
                return GameFragment.newInstance(page, false);
            case CoursePageBean.TYPE_COMMENT:
                return MainCommentFragment.newInstance(false);
            case CoursePageBean.TYPE_TASK_COMPLETE:
                return CourseTaskCompleteFragment.newInstance(false);
            default:
                return null;
        }
    }

    private void showComplete() {
        if (currentFragment instanceof CourseCompleteFragment) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        MTAUtils.trackCourseCompleteEvent(this, course, seconds, false, fromPage);
        switchTo(course.getList().size(), CourseCompleteFragment.newInstance());
    }

    /**
     * Replaces the page on screen. Fragments a page added to this activity's fragment manager
     * (e.g. the comment page's parts) go with it; dialogs stay. The old page is removed in a
     * transaction of its own, so it is gone (and has released the shared {@code LessonTimer})
     * before the new page starts.
     */
    private void switchTo(int index, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction removal = fm.beginTransaction();
        if (currentFragment != null) {
            removal.remove(currentFragment);
        }
        for (Fragment f : fm.getFragments()) {
            if (f != null && f != currentFragment && f.getId() != 0) {
                removal.remove(f);
            }
        }
        removal.commitAllowingStateLoss();
        fm.beginTransaction().add(R.id.fl_course_page, fragment).commitAllowingStateLoss();
        currentIndex = index;
        currentFragment = fragment;
    }

    /**
     * A video page has played to its end: keep its score and go on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        if (event.getType() == 1 && currentFragment instanceof PlayerFragment) {
            addResult(course.getList().get(currentIndex).getResultParam());
            goNextPage();
        }
    }

    @Override
    public RspCourseDetail getCourse() {
        return course;
    }

    @Override
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void goNextPage() {
        if (currentIndex < course.getList().size()) {
            showPage(currentIndex + 1);
        }
    }

    @Override
    public void goToLastPage() {
        showPage(course.getList().size() - 1);
    }

    @Override
    public void goToPage(int index) {
        showPage(Math.min(index, course.getList().size() - 1));
    }

    @Override
    public void addResult(CoursePageBean.ResultParam result) {
        if (result != null) {
            scores.put(currentIndex, result.score);
        }
    }

    @Override
    public void reportAction(int actionType) {
        if (!actions.contains(actionType)) {
            actions.add(actionType);
        }
    }

    @Override
    public void setPageType(int type) {
        if (type == PAGE_TYPE_GAME) {
            gamePages.add(currentIndex);
        }
    }

    @Override
    public boolean isVoiceEnabled() {
        return true;
    }

    @Override
    public void clickPraise(View view) {
        if (course.getIsLike() == 1) {
            showMessage(getString(R.string.course_praise_done));
            return;
        }
        CourseApi.likeCourse(course.getAid(), (data, error) -> {
            if (isFinishing()) {
                return;
            }
            if (error != null) {
                showMessage(error.getMessage());
                return;
            }
            course.setIsLike(1);
            if (view != null) {
                view.setSelected(true);
            }
            LottieDialog.newInstance("lottie/praise.json").show(getSupportFragmentManager(), "praise");
        });
    }

    @Override
    public void showMoreMenu(View anchor, int xOffset, int yOffset, boolean showSkip, CourseMoreListener listener) {
        View content = LayoutInflater.from(this).inflate(R.layout.popup_course_more, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        content.findViewById(R.id.tv_more_first).setOnClickListener(v -> {
            popup.dismiss();
            listener.onFirstItemClick(v);
        });
        View second = content.findViewById(R.id.tv_more_second);
        second.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        second.setOnClickListener(v -> {
            popup.dismiss();
            listener.onSecondItemClick(v);
        });
        content.findViewById(R.id.tv_more_third).setOnClickListener(v -> {
            popup.dismiss();
            listener.onThirdItemClick(v);
        });
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    @Override
    public void onFirstMenuAction() {
        goToPage(0);
    }

    @Override
    public void onTaskComplete() {
        showComplete();
    }

    /**
     * Sum of the kept page scores.
     */
    int getTotalScore() {
        int total = 0;
        for (int score : scores.values()) {
            total += score;
        }
        return total;
    }

    List<Integer> getActions() {
        return actions;
    }

    int getGameCount() {
        return gamePages.size();
    }

    /**
     * Number of the course's pages of the given {@link CoursePageBean} type.
     */
    int countPages(int type) {
        int count = 0;
        for (CoursePageBean page : course.getList()) {
            if (page.getType() == type) {
                count++;
            }
        }
        return count;
    }

    int getCategoryPosition() {
        return categoryPosition;
    }

    int getPosition() {
        return position;
    }
}
