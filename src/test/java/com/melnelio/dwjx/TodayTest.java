package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.*;
import static com.melnelio.dwjx.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.event.*;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.ui.NavigationMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    NavigationMainActivity activity;
    View root;

    @Before
    public void setUp() throws Exception {
        resetServer();
    }

    void open() throws Exception {
        activity = Robolectric.setupActivity(NavigationMainActivity.class);
        // Fragment index 1 is taken as the today tab, so the order of fragments in the manager
        // matters here. root is reassigned on each open.
        root = activity.getSupportFragmentManager().getFragments().get(1).getView();
        loaded();
    }

    void loaded() throws Exception {
        // A hidden progress view marks a finished request, whether it succeeded or failed; the
        // bad-token case relies on this to reach the reload button.
        waitUntil(() -> !root.findViewById(loading_progress).isShown());
    }

    String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String hint() {
        // Only the first 8 characters are compared, so the rest of the hint text can vary without
        // breaking the checks.
        return text(tv_today_hint).substring(0, 8);
    }

    boolean shown(int id) {
        return root.findViewById(id).isShown();
    }

    void click(int id) {
        root.findViewById(id).performClick();
    }

    /**
     * findViewsWithText collects views whose text contains name, case-insensitively, retrying
     * until one appears. The click goes to the first match's parent, which is taken as the
     * clickable row.
     */
    void click(String name) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        waitUntil(() -> {
            root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
    }

    String started(String extra) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Gives, for example, ".ui.course.DownloadActivity 1" for the from_page extra.
        // getNextStartedActivity consumes the intent, so a later call sees the next one.
        return intent.getComponent().getShortClassName() + " " + intent.getExtras().get(extra);
    }

    void study(long... aids) throws Exception {
        for (long aid : aids) {
            ReqPostAchievement req = new ReqPostAchievement();
            req.aid = aid;
            boolean[] done = {false};
            // Each post is awaited before the next one, so the achievements reach the server in
            // the given order before the reload.
            CourseApi.postAchievement(req, (rsp, error) -> done[0] = true);
            waitUntil(() -> done[0]);
        }
        EventBus.getDefault().post(new LoginEvent(true));
        loaded();
    }

    @Test
    public void vipHintsFollowStudiedCourses() throws Exception {
        // A saved login with the token bad makes the first load fail, leaving only the reload
        // button. A real login followed by a reload press recovers the screen.
        UserManager.saveLogin(new Gson().fromJson("{token:bad,userInfo:{}}", RspLogin.class));
        open();
        assertTrue(shown(btn_reload) && !shown(scrollView));
        login("token-vip");
        click(btn_reload);
        loaded();
        assertEquals("今天有3个课程等 3", hint() + " " + text(tv_num));
        click(today_banner_card_view);
        assertEquals(".ui.WebViewActivity " + AppConfig.BASE_URL + "moodCandy/index.html", started("url"));
        // While the day's courses are unfinished, a game card only shows a toast. After study(105,
        // 102) the same card starts DownloadActivity with from_page 2, while a course card gives
        // from_page 1.
        click("图形配对");
        assertEquals("请先完成当天课程", ShadowToast.getTextOfLatestToast());
        click("早睡早起身体好");
        assertEquals(".ui.course.DownloadActivity 1", started("from_page"));

        study(101);
        assertEquals("加油，今天还有2", hint());
        // Studying 101 leaves 2 courses. This event marks 105 as updated, which brings the hint
        // and tv_num down to 1 before 105 is studied on the server.
        EventBus.getDefault().post(new ItemUpdateEvent(0, 0, new Gson().fromJson("{aid:105}", RspCourseDetail.class)));
        assertEquals("加油，今天还有1 1", hint() + " " + text(tv_num));

        study(105, 102);
        assertEquals("恭喜，你做到了今", hint());
        assertFalse(shown(tv_num) || shown(iv_today_thing_red_circular));
        click("图形配对");
        assertEquals(".ui.course.DownloadActivity 2", started("from_page"));
    }

    @Test
    public void otherUsersGetTheirHints() throws Exception {
        login("token-vip-rest");
        open();
        assertEquals("同学，今天没有学", hint());
        assertTrue(shown(today_hint_card_view) && !shown(rv_today));
        // Robolectric's media player throws on a data source it has no MediaInfo for. This
        // provider gives every source a default one, so the dialog opened from the hint can set up
        // playback.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        click(tv_today_hint);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // Each login replaces the saved user, and open() builds a new activity, so the same
        // helpers now read the new screen.
        login("token-expired");
        open();
        assertEquals("您的体验学习权益", hint());

        login("token-free");
        open();
        assertEquals("您还未购买全站通", hint());
        assertEquals(activity.getString(R.string.custom_course_not_vip), text(tv_today_hint_card));
        click(today_hint_card_view);
        assertEquals(".ui.WebViewActivity " + AppConfig.BASE_URL + "web/charge/index.html", started("url"));
        click("图形配对");
        started("from_page");
        click("颜色消消乐");
        // The concatenation with "" turns a missing toast into the text null rather than a
        // NullPointerException. Here a second game on the same day is expected to be refused to a
        // non-member.
        waitUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("非会员每天只能玩1个"));
    }
}
