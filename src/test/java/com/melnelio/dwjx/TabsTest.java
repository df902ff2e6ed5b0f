package com.melnelio.dwjx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.event.UserInfoChangedEvent;
import com.melnelio.dwjx.ui.NavigationMainActivity;
import com.melnelio.dwjx.ui.course.FindCourseFragment;
import com.melnelio.dwjx.ui.mime.MineFragment;
import com.melnelio.dwjx.ui.today.TodayMainFragment;
import com.tencent.android.tpush.XGPushManager;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        XGPushManager.registerPush(null, null);
    }

    /**
     * Returns the class of the fragment in fl_content that is not hidden, or null if there is
     * none. waitUntil with an always-true condition idles the main looper exactly once, so pending
     * fragment transactions run before the search.
     */
    private static Class<?> shown(NavigationMainActivity a) throws Exception {
        TestSupport.waitUntil(() -> true);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_content && !f.isHidden()) {
                return f.getClass();
            }
        }
        return null;
    }

    private static void assertPush(String account) {
        assertEquals(account, XGPushManager.getRegisteredAccount());
        XGPushManager.registerPush(null, null);
    }

    @Test
    public void tabsSwitchRestoreAndStartPush() throws Exception {
        TestSupport.login("token-vip");
        ActivityController<NavigationMainActivity> c = Robolectric.buildActivity(NavigationMainActivity.class).setup();
        ViewGroup tabs = c.get().findViewById(R.id.comm_tab_layout);
        assertEquals(3, tabs.getChildCount());
        assertEquals(TodayMainFragment.class, shown(c.get()));
        assertPush("小明");
        // LoginEvent(true, 3) is expected to register no account, while the one-argument
        // LoginEvent and UserInfoChangedEvent are expected to register it again.
        EventBus.getDefault().post(new LoginEvent(true, 3));
        assertPush(null);
        EventBus.getDefault().post(new LoginEvent(true));
        assertPush("小明");
        EventBus.getDefault().post(new UserInfoChangedEvent());
        assertPush("小明");
        tabs.getChildAt(0).performClick();
        assertEquals(FindCourseFragment.class, shown(c.get()));
        tabs.getChildAt(2).performClick();
        assertEquals(MineFragment.class, shown(c.get()));
        // recreate rebuilds the activity with its saved state, so the selected Mine tab must
        // survive the rebuild.
        assertEquals(MineFragment.class, shown(c.recreate().get()));
    }

    @Test
    public void secondBackPressIn2sExits() throws Exception {
        TestSupport.login("token-vip");
        NavigationMainActivity a = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        a.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the 2 s window, so the next press counts as a first press again and only
        // shows the toast. The press right after it, inside the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loggedOutOffersNewerVersionWithoutPush() throws Exception {
        TestSupport.post("__version", "{\"versionCode\":99,\"versionName\":\"9.9\",\"url\":\"http://a\"}");
        Robolectric.buildActivity(NavigationMainActivity.class).setup();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本 9.9", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(XGPushManager.getRegisteredAccount());
    }
}
