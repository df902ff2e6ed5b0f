/*
 * Walks a course's pages in list order, putting one fragment per page into fl_course_page and
 * moving to CourseCompleteFragment once no page is left. currentIndex, currentFragment, scores,
 * actions and gamePages are the shared state. The CourseFragmentListener methods update them, and
 * CourseCompleteFragment reads them to build its report. Pages of a type createPage doesn't know
 * are skipped. Restarting keeps the results collected so far, so a page studied again overwrites
 * its score. The completion event is tracked with the seconds elapsed since onCreate.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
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
 * Plays a downloaded course: its pages in order, one fragment per page type, then
 * {@link CourseCompleteFragment}.
 */
public class CourseDetailActivity extends BaseCompatActivity implements CourseFragmentListener {

    RspCourseDetail course;
    int categoryPosition;
    int position;
    int fromPage;
    /**
     * Index of the page on screen; the list's size stands for the completion page.
     */
    int currentIndex;
    Fragment currentFragment;
    /**
     * Scores by page index, so a page studied again replaces its score.
     */
    final Map<Integer, Integer> scores = new HashMap<>();
    /**
     * Action types in the order they were first reported, each kept once.
     */
    final List<Integer> actions = new ArrayList<>();
    /**
     * Indices of the pages that called setPageType(1); a page visited twice counts once.
     */
    final Set<Integer> gamePages = new HashSet<>();
    /**
     * Start of the course in elapsedRealtime, which keeps counting while the device sleeps.
     */
    private long startTime;

    public static void start(Context context, RspCourseDetail detail, int categoryPosition, int position,
            int courseType, boolean isReviewCourse, int fromPage) {
        // The extra keys written here are the ones onCreate reads back.
        context.startActivity(new Intent(context, CourseDetailActivity.class).putExtra("detail", detail)
                .putExtra("category_position", categoryPosition).putExtra("position", position)
                .putExtra("from_page", fromPage));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        course = getIntent().getParcelableExtra("detail");
        // Defaults to -1 when the caller gave no list position; the value goes unchanged into the
        // completion page's ItemUpdateEvent.
        categoryPosition = getIntent().getIntExtra("category_position", -1);
        position = getIntent().getIntExtra("position", -1);
        fromPage = getIntent().getIntExtra("from_page", MTAUtils.FROM_PAGE_OTHER);
        startTime = SystemClock.elapsedRealtime();
        MTAUtils.trackCourseStartEvent(this, course, false, fromPage);
        showPage(0);
    }

    /**
     * Shows the first page from {@code index} on that has a fragment; past the last page, the
     * completion page.
     */
    private void showPage(int index) {
        List<CoursePageBean> pages = course.getList();
        // Math.max lets a negative index start at page 0. For example, with page types video,
        // unknown and game, showPage(1) skips the unknown page and shows page 2.
        for (int i = Math.max(0, index); i < pages.size(); i++) {
            Fragment page = createPage(pages.get(i));
            if (page != null) {
                switchTo(i, page);
                return;
            }
        }
        // If the completion page is already showing, a repeated call neither tracks completion
        // again nor adds a second completion fragment.
        if (!(currentFragment instanceof CourseCompleteFragment)) {
            // Whole seconds, truncated: 95,800 ms gives 95.
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            MTAUtils.trackCourseCompleteEvent(this, course, seconds, false, fromPage);
            // Index pages.size() marks the completion page, which is the value goNextPage checks
            // for.
            switchTo(pages.size(), new CourseCompleteFragment());
        }
    }

    private Fragment createPage(CoursePageBean page) {
        switch (page.getType()) {
            case CoursePageBean.TYPE_VIDEO:
                return PlayerFragment.newInstance(page.getAddressParam().url, true, false);
            case CoursePageBean.TYPE_INFORMATION:
                return InformationFragment.newInstance(page, false);
            case CoursePageBean.TYPE_GAME:
                return GameFragment.newInstance(page, false);
            case CoursePageBean.TYPE_COMMENT:
                return MainCommentFragment.newInstance(false);
            case CoursePageBean.TYPE_TASK_COMPLETE:
                return CourseTaskCompleteFragment.newInstance(false);
            // Returning null makes showPage skip the page.
            default:
                return null;
        }
    }

    /**
     * Replaces the page with the fragments it added here (dialogs, id 0, stay). The removal is a
     * transaction of its own, so the old page has released the shared LessonTimer before the new
     * one starts.
     */
    private void switchTo(int index, Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction removal = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f.getId() != 0) {
                removal.remove(f);
            }
        }
        removal.commitAllowingStateLoss();
        // Both commits allow state loss because page changes can follow events, such as a play
        // event, that may arrive after the activity saved its state.
        fm.beginTransaction().add(R.id.fl_course_page, fragment).commitAllowingStateLoss();
        // The fields change at once even though the transactions run later, so code called right
        // after sees the new page.
        currentIndex = index;
        currentFragment = fragment;
    }

    /**
     * A video page has played to its end.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(PlayEvent event) {
        // Other event types are ignored, as are events that arrive while a non-video page is
        // shown. The result is stored under the video's index before moving on.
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
        // On the completion page currentIndex equals the list size, so nothing happens. With four
        // pages, index 3 leads to showPage(4) and the completion page.
        if (currentIndex < course.getList().size()) {
            showPage(currentIndex + 1);
        }
    }

    @Override
    public void goToLastPage() {
        // If the last page has no fragment, this shows the completion page. An empty list gives
        // showPage(-1), which starts at 0 and also ends on completion.
        showPage(course.getList().size() - 1);
    }

    @Override
    public void goToPage(int index) {
        // The index is clamped to the last page, so this never jumps straight to completion. With
        // five pages, goToPage(9) shows page 4, or the completion page if page 4 has no fragment.
        showPage(Math.min(index, course.getList().size() - 1));
    }

    @Override
    public void addResult(CoursePageBean.ResultParam result) {
        // A null result leaves any earlier score for this page in place.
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
        // Only type 1 is recorded.
        if (type == 1) {
            gamePages.add(currentIndex);
        }
    }

    @Override
    public boolean isVoiceEnabled() {
        return true;
    }

    @Override
    public void clickPraise(View view) {
        // An already liked course only gets a message; no request is made.
        if (course.getIsLike() == 1) {
            showMessage(getString(R.string.course_praise_done));
            return;
        }
        CourseApi.likeCourse(course.getAid(), (data, error) -> {
            // Errors are shown even while the activity is finishing. A success marks the course
            // and the button only while the activity is still running.
            if (error != null) {
                showMessage(error.getMessage());
            } else if (!isFinishing()) {
                course.setIsLike(1);
                view.setSelected(true);
                LottieDialog.newInstance("lottie/praise.json").show(getSupportFragmentManager(), "praise");
            }
        });
    }

    @Override
    public void showMoreMenu(View anchor, int xOffset, int yOffset, boolean showSkip, CourseMoreListener listener) {
        View content = LayoutInflater.from(this).inflate(R.layout.popup_course_more, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The popup closes before the listener runs. Any view other than the first two items
        // counts as the third.
        View.OnClickListener click = v -> {
            popup.dismiss();
            if (v.getId() == R.id.tv_more_first) {
                listener.onFirstItemClick(v);
            } else if (v.getId() == R.id.tv_more_second) {
                listener.onSecondItemClick(v);
            } else {
                listener.onThirdItemClick(v);
            }
        };
        content.findViewById(R.id.tv_more_first).setOnClickListener(click);
        content.findViewById(R.id.tv_more_second).setOnClickListener(click);
        content.findViewById(R.id.tv_more_third).setOnClickListener(click);
        // The second item is hidden unless showSkip is set.
        content.findViewById(R.id.tv_more_second).setVisibility(showSkip ? View.VISIBLE : View.GONE);
        popup.showAsDropDown(anchor, xOffset, yOffset);
    }

    @Override
    public void onFirstMenuAction() {
        goToPage(0);
    }

    @Override
    public void onTaskComplete() {
        // Index size skips any remaining pages and goes straight to the completion page, which is
        // tracked as in showPage.
        showPage(course.getList().size());
    }
}
