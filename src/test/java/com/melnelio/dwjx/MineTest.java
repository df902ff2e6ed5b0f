/*
 * Robolectric tests of the Mine tab, the third fragment of NavigationMainActivity. They cover
 * cached user data on open, replaced by server data when the tab is picked or swiped, value
 * dialogs that survive recreation, and a tap sequence that unlocks approval entries. Avatar upload
 * through a Boxing picker result, EventBus-driven updates and the rows that start other pages are
 * covered too. open() sets the controller, activity and fragment fields and must run before
 * anything touches the view. avatarUrl is filled by this test's own EventBus subscriber.
 */
package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.event.AvatarChangeEvent;
import com.melnelio.dwjx.event.SilverChangeEvent;
import com.melnelio.dwjx.event.UserChangeEvent;
import com.melnelio.dwjx.event.UserNameChangeEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.main.rsp.RspShare;
import com.melnelio.dwjx.ui.NavigationMainActivity;
import com.melnelio.dwjx.ui.course.CourseListActivity;
import com.melnelio.dwjx.ui.custom.AchievementActivity;
import com.melnelio.dwjx.ui.mime.MineFragment;
import com.melnelio.dwjx.ui.user.RankActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Kept so a test can recreate the activity later.
     */
    ActivityController<NavigationMainActivity> controller;
    NavigationMainActivity host;
    MineFragment mine;
    String avatarUrl;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        TestSupport.login("token-vip");
    }

    void open() {
        controller = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        host = controller.get();
        // The Mine fragment is at index 2 of the fragment manager's list, matching the third tab.
        mine = (MineFragment) host.getSupportFragmentManager().getFragments().get(2);
    }

    /** Picks the Mine tab: it refreshes. */
    void showMine() throws Exception {
        ((ViewGroup) host.findViewById(R.id.comm_tab_layout)).getChildAt(2).performClick();
        // Waits until the role label shows the server's role text before values are read.
        waitUntil(() -> "学员".equals(text(R.id.tv_role)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(int id) {
        // Reads from the current fragment's view, which changes whenever open() builds a new one.
        return text(mine.getView(), id);
    }

    void click(int id) {
        mine.getView().findViewById(id).performClick();
        // Runs posted main-looper work so dialog transactions and click results finish before
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View dialog(String tag) {
        // The cast fails if the tag names something other than a DialogFragment, and a missing tag
        // gives a NullPointerException.
        return ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    <T extends Activity> T next(Class<T> type) {
        // Consumes the host's next started intent and builds a real activity from it so the page
        // can be inspected.
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    void addPower(long aid, int power) throws Exception {
        ReqPostAchievement req = new ReqPostAchievement();
        req.aid = aid;
        req.powerValue = power;
        boolean[] done = new boolean[1];
        // The callback only sets a flag; waiting on it ensures the server holds the new power
        // before the UI refreshes.
        CourseApi.postAchievement(req, (data, error) -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    @Test
    public void showsCachedUserThenServerDataOnShowAndSwipe() throws Exception {
        open();
        // Before the tab is picked, only the cached login is shown: the name, energy 860.0 and the
        // VIP renew label.
        assertEquals("xiaoming", text(R.id.tv_name));
        assertEquals("860.0", text(R.id.tv_energy));
        assertEquals("会员续费", text(R.id.tv_main_user_renew));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_vip).getVisibility());

        addPower(101, 14140);
        showMine();
        // 860 + 14140 = 15000, shown as 1.5w.
        assertEquals("1.5w", text(R.id.tv_energy));
        assertEquals("2", text(R.id.tv_studied));
        assertEquals("100%", text(R.id.tv_percent_integral));

        addPower(102, 5000);
        SwipeRefreshLayout swipe = mine.getView().findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field; calling it through
        // reflection runs the same refresh a swipe starts.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // 15000 + 5000 = 20000, shown as 2.0w; also waiting for isRefreshing to be false checks
        // that the spinner is turned off.
        waitUntil(() -> "2.0w".equals(text(R.id.tv_energy)) && !swipe.isRefreshing());
    }

    @Test
    public void dialogsShowTheirValues() throws Exception {
        open();
        showMine();
        click(R.id.rl_energy);
        assertEquals("860", text(dialog("energy_dialog"), R.id.tv_energy));
        click(R.id.rl_silver);
        // The tag "sliver_dialog" is used as it stands.
        assertEquals("12.5", text(dialog("sliver_dialog"), R.id.tv_silver));
        click(R.id.rl_integral);
        assertEquals("320", text(dialog("integral_dialog"), R.id.tv_total_power));
        click(R.id.rl_grow_game_content);
        assertTrue(dialog("grow_game_dialog").isShown());
        click(R.id.tv_main_user_renew);
        // Confirming the renew dialog removes it from the fragment manager.
        dialog("renew_dialog").findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, host.getSupportFragmentManager().findFragmentByTag("renew_dialog"));
        // A rotation rebuilds the open dialogs
        host = controller.recreate().get();
        // Only the integral dialog is read again, from the rebuilt view.
        assertEquals("320", text(dialog("integral_dialog"), R.id.tv_total_power));
    }

    @Test
    public void fiveQuickTapsOpenTheApprovalEntriesForGood() throws Exception {
        open();
        showMine();
        View course = mine.getView().findViewById(R.id.rl_approval_course);
        // Eight taps with a 3-second pause after the fourth. The pause breaks the run, so the last
        // four taps plus the one below make five quick taps.
        for (int i = 0; i < 8; i++) {
            click(R.id.bt_show_approval);
            if (i == 3) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            }
        }
        // Four quick taps are not enough; the fifth shows the approval entry and the toast.
        assertEquals(View.GONE, course.getVisibility());
        click(R.id.bt_show_approval);
        assertEquals(View.VISIBLE, course.getVisibility());
        assertEquals("查看排行榜功能已开启", ShadowToast.getTextOfLatestToast());

        click(R.id.rl_approval_course);
        Activity approval = next(CourseListActivity.class);
        RecyclerView rv = approval.findViewById(R.id.rv);
        // The approval course list holds one row.
        waitUntil(() -> rv.getChildCount() == 1);
        assertEquals("评审课程", text(approval.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("整理书包", text(rv.getChildAt(0), R.id.tv_title));

        click(R.id.rl_approval_rank);
        assertEquals("排行榜", text(next(RankActivity.class).getWindow().getDecorView(), R.id.tv_title));

        open();
        // A new activity and fragment still show the rank entry, so the unlock outlives the
        // fragment.
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.rl_approval_rank).getVisibility());
    }

    @Subscribe
    public void onAvatar(AvatarChangeEvent event) {
        avatarUrl = event.url;
    }

    void pick(String path) {
        Intent result = new Intent().putExtra(Boxing.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(new BaseMedia("1", path))));
        // Calls onActivityResult directly with a Boxing result list holding one media item, as the
        // picker would return it.
        mine.onActivityResult(MineFragment.requestCodeAvatar, Activity.RESULT_OK, result);
    }

    @Test
    public void avatarUploadStoresServerUrlOrTellsFailure() throws Exception {
        open();
        EventBus.getDefault().register(this);
        // A one-byte temp file serves as the picked image.
        String picked = Files.write(File.createTempFile("img", ".jpg").toPath(), new byte[]{1}).toString();
        pick(picked);
        waitUntil(() -> avatarUrl != null);
        // The new URL also ends up in the login JSON stored in the user_login preferences.
        assertTrue(avatarUrl.endsWith("/avatar/1001-1.jpg"));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user_login", 0)
                .getString("login", "").contains("/avatar/1001-1.jpg"));

        // Appending a dash gives a path to no existing file, and the upload fails with the failure
        // toast.
        pick(picked + "-");
        waitUntil(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Unregistered so this test object does not keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void userSilverAndNameEventsUpdateTheView() throws Exception {
        UserManager.logout();
        open();
        // Logged out, the renew label is INVISIBLE.
        assertEquals(View.INVISIBLE, mine.getView().findViewById(R.id.tv_main_user_renew).getVisibility());
        TestSupport.login("token-vip");
        // The assertion follows the post without idling the looper, so the fragment handles the
        // event during post.
        EventBus.getDefault().post(new UserChangeEvent());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_main_user_renew).getVisibility());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tv_vip).getVisibility());
        TestSupport.login("token-free");
        EventBus.getDefault().post(new UserChangeEvent());
        // The free account hides the VIP badge with GONE.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_vip).getVisibility());
        RspShare share = new RspShare();
        // cash 15000 is shown as 1.5w, the same format as energy.
        share.cash = "15000";
        EventBus.getDefault().post(new SilverChangeEvent(share));
        // The name is changed on the cached user object, then the event makes the view read it
        // again.
        UserManager.getUser().realname = "小明明";
        EventBus.getDefault().post(new UserNameChangeEvent());
        assertEquals("1.5w", text(R.id.tv_silver_coin));
        assertEquals("小明明", text(R.id.tv_name));
    }

    @Test
    public void achievementListsStudiedCoursesAndOpensOne() throws Exception {
        open();
        click(R.id.rl_achievement);
        Activity achievement = next(AchievementActivity.class);
        RecyclerView rv = achievement.findViewById(R.id.rv);
        waitUntil(() -> rv.getChildCount() == 1);
        assertEquals("我的成就", text(achievement.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("厨房安全", text(rv.getChildAt(0), R.id.tv_title));
        rv.getChildAt(0).performClick();
        Intent open = shadowOf(achievement).getNextStartedActivity();
        assertTrue(open.getComponent().getClassName().endsWith(".DownloadActivity"));
        // 104 is the studied course shown on the achievement page, and from_page 4 is what that
        // page passes to DownloadActivity.
        assertEquals(104, open.getLongExtra("id", 0));
        assertEquals(4, open.getIntExtra("from_page", 0));
    }

    @Test
    public void rowsOpenTheirPages() {
        open();
        int[] rows = {R.id.rl_vip_introduce, R.id.rl_setting, R.id.rl_link, R.id.rl_know};
        // Each expected string is the short class name without ".ui.", then the url extra with
        // BASE_URL stripped, or null when there is no url.
        String[] pages = {"WebViewActivity web/charge/index.html", "mime.SettingActivity null",
                "WebViewActivity web/contactUs/index.html", "WebViewActivity web/knowMore/index.html"};
        for (int i = 0; i < rows.length; i++) {
            mine.getView().findViewById(rows[i]).performClick();
            Intent next = shadowOf(host).getNextStartedActivity();
            String url = next.getStringExtra("url");
            assertEquals(pages[i], next.getComponent().getShortClassName().replace(".ui.", "") + " "
                    + (url == null ? null : url.replace(com.melnelio.dwjx.base.AppConfig.BASE_URL, "")));
        }
    }
}
