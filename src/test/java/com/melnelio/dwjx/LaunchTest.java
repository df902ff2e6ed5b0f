/*
 * Robolectric tests of the launch flow. They cover WelcomeActivity with or without an appToken and
 * a push-click extra, the login gate its clickable views pass through before opening the main
 * tabs, and LaunchGuard's splash guide and home advertisement checks. They also cover the static
 * login-state and login-page calls. Started activities are read from the application shadow, so
 * launches from any activity land in one queue; each test first resets the server and clears
 * tracked stat events.
 */
package com.melnelio.dwjx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.base.util.Preference;
import com.melnelio.dwjx.ui.LaunchGuard;
import com.melnelio.dwjx.ui.NavigationMainActivity;
import com.melnelio.dwjx.ui.WelcomeActivity;
import com.melnelio.dwjx.ui.user.LoginMainActivity;
import com.melnelio.dwjx.util.CacheManager;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        StatService.clearTrackedEvents();
    }

    /**
     * A push click is marked by the XGPushManager clicked extra; a null token is passed through as
     * it stands.
     */
    private static WelcomeActivity welcome(String token, boolean pushClick) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("appToken", token);
        if (pushClick) {
            intent.putExtra(XGPushManager.EXTRA_CLICKED, 1);
        }
        // setup runs create, start and resume, so launches decided there are already queued when
        // this returns.
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private static Intent next(Class<?> expected) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits because a launch may follow a server reply; get then consumes the intent so the
        // next call sees the following launch.
        TestSupport.waitUntil(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void badTokenLeadsToLoginPage() throws Exception {
        welcome("token-bad", false);
        // A rejected token starts the login page first and the main tabs after it.
        next(LoginMainActivity.class);
        next(NavigationMainActivity.class);
    }

    @Test
    public void pushClickTracksAndBringsBackTheActivityBelow() throws Exception {
        // An existing LoginMainActivity lies below; a tokenless push-click WelcomeActivity brings
        // it back, finishes itself and tracks PushMsg.
        Robolectric.buildActivity(LoginMainActivity.class).setup();
        WelcomeActivity second = welcome(null, true);
        next(LoginMainActivity.class);
        assertTrue(second.isFinishing());
        assertEquals("PushMsg", StatService.getTrackedEvents().get(0).getEventId());
    }

    @Test
    public void tokenOpensTabsAndClicksPassTheGate() throws Exception {
        WelcomeActivity w = welcome("token-vip", false);
        next(NavigationMainActivity.class);
        // With a valid login, each of the three clickable views opens the main tabs again.
        for (int id : new int[]{R.id.iv_advertisement, R.id.play_bt_more, R.id.splash_in}) {
            w.findViewById(id).performClick();
            next(NavigationMainActivity.class);
        }
        // After the clicks, the splash guide no longer needs showing.
        assertFalse(Preference.getInstance().isNeedGuide("splash"));
        RspLogin stored = UserManager.getLogin();
        // Logging out and saving the same login back leaves a stored login for the gate to check
        // on the next click.
        UserManager.logout();
        UserManager.saveLogin(stored);
        w.findViewById(R.id.iv_advertisement).performClick();
        next(NavigationMainActivity.class);
        assertFalse(UserManager.isLoginRequired());
        // With the stored token changed to one the server rejects, the next click still opens the
        // main tabs but shows the expired-login toast; the click after that goes to login.
        stored.token = "token-bad";
        UserManager.logout();
        UserManager.saveLogin(stored);
        w.findViewById(R.id.iv_advertisement).performClick();
        next(NavigationMainActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.iv_advertisement).performClick();
        next(LoginMainActivity.class);
    }

    @Test
    public void guidesShowOnce() throws Exception {
        AppCompatActivity a = Robolectric.buildActivity(LoginMainActivity.class).setup().get();
        // For a new activity the first call returns false and the second true.
        assertFalse(LaunchGuard.showSplashGuide(a, 0));
        assertTrue(LaunchGuard.showSplashGuide(a, 0));
        assertTrue(LaunchGuard.showHomeAdvertisement(a));
        assertTrue(LaunchGuard.showHomeAdvertisement(a));
        // With a cached advertisement list and skipHomeAd set, the call returns true once and
        // false on the next call.
        a.getSharedPreferences(CacheManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(CacheManager.KEY_HOME_ADVERTISEMENT, "[{\"id\":7}]").commit();
        UserManager.skipHomeAd = true;
        assertTrue(LaunchGuard.showHomeAdvertisement(a));
        assertFalse(LaunchGuard.showHomeAdvertisement(a));
        TestSupport.waitUntil(() -> true);
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("SplashDialog"));
        assertNotNull(a.getSupportFragmentManager().findFragmentByTag("HomeAdvertisementDialog"));
    }

    @Test
    public void loginStateThenLoginPage() throws Exception {
        TestSupport.login("token-vip");
        AppCompatActivity a = Robolectric.buildActivity(NavigationMainActivity.class).setup().get();
        // Push is registered with null arguments so that requestLoginState can bind an account;
        // the wait ends once an account is registered.
        XGPushManager.registerPush(null, null);
        WelcomeActivity.requestLoginState();
        TestSupport.waitUntil(() -> XGPushManager.getRegisteredAccount() != null);
        // startLoginActivity finishes the open main activity and starts login.
        WelcomeActivity.startLoginActivity();
        assertTrue(a.isFinishing());
        // Checked with a bit mask because other flags may be set on the same intent.
        assertTrue((next(LoginMainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
