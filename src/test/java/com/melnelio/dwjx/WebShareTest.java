package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.*;
import static com.melnelio.dwjx.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.webkit.*;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.melnelio.dwjx.base.AppConfig;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.base.server.bean.RspLogin;
import com.melnelio.dwjx.base.util.FileUtil;
import com.melnelio.dwjx.event.*;
import com.melnelio.dwjx.server.bean.main.ShareData;
import com.melnelio.dwjx.ui.*;
import com.melnelio.dwjx.widget.dialog.LottieDialog;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WebShareTest {
    /**
     * Holds the bus events posted during the test, in order. resetServer replaces the default bus
     * before setUp registers, so screens from earlier tests can't add to it.
     */
    final List<Object> events = new ArrayList<>();
    /**
     * Every activity the tests open is started from this host, and each started() call consumes
     * one intent.
     */
    final Activity host = Robolectric.setupActivity(Activity.class);

    /**
     * Subscribing to Object receives every posted event, since EventBus by default also delivers
     * an event to subscribers of its supertypes.
     */
    @Subscribe
    public void on(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        resetServer();
        EventBus.getDefault().register(this);
    }

    <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void webLinksReachTheirActions() throws Exception {
        WebViewActivity.startPage(host, "game/index.html");
        WebViewActivity web = launch(WebViewActivity.class);
        WebView view = ((PullToRefreshWebView) web.findViewById(ptr_web_view)).getRefreshableView();
        assertEquals(AppConfig.WEB_BASE_URL + "game/index.html", shadowOf(view).getLastLoadedUrl());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each link gives an action number and its para object. Between them they are expected to
        // post a game result of 80 percent and start three activities in the asserted order. They
        // should also show the like dialog and write base64 data under two file names, the second
        // of which points outside the folder.
        String[] links = {"1,para:{percent:80}", "13,para:{type:4,imageUrl:i}", "15,para:{}", "16,para:{path:v}", "14,para:{}",
                "12,para:{base64_data:'aGk=',file_name:a}", "12,para:{base64_data:'aGk=',file_name:'../b'}"};
        boolean praised = false;
        for (String link : links) {
            client.shouldOverrideUrlLoading(view, "js://param={action:" + link + "}");
            // Runs any fragment transaction an action queued, so a dialog it added can be found by
            // its tag straight away.
            web.getSupportFragmentManager().executePendingTransactions();
            Object like = web.getSupportFragmentManager().findFragmentByTag("like_dialog");
            if (like instanceof LottieDialog) { // closed here, so its animation can't end in a later test
                praised = true;
                ((LottieDialog) like).dismissAllowingStateLoss();
            }
        }
        ((JsBridge) shadowOf(view).getJavascriptInterface("android")).onAppFunc("{action:1,para:{percent:50}}");
        assertEquals(80f, ((CourseEvent) events.get(0)).getGameResult().getPercent(), 0);
        assertEquals(50f, ((CourseEvent) events.get(1)).getGameResult().getPercent(), 0);
        assertEquals(".ui.PlayerActivity .ui.pay.PayAliWxWithoutOrderActivity .ui.SocialActivity",
                started(web) + " " + started(web) + " " + started(web));
        assertTrue(praised);
        File dir = new File(FileUtil.getCacheDirectory(web), "Screenshot");
        // The file a must hold exactly 2 bytes. The name ../b must not create a file in the cache
        // directory above Screenshot.
        assertEquals(2, new File(dir, "a").length());
        assertFalse(new File(dir.getParentFile(), "b").exists());
    }

    @Test
    public void shareReportsRewardsAndEnds() throws Exception {
        login("token-vip");
        // Every media source gets a default MediaInfo, so any media player the share flow sets up
        // can take a data source under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShareData data = new ShareData(6, "学习", "");
        SocialActivity.start(host, data);
        SocialActivity social = launch(SocialActivity.class);
        social.findViewById(btn_share_wechat).performClick(); // no WeChat here: no share, no reward
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        social.findViewById(btn_share_qq).performClick();
        DialogFragment[] dialog = {null};
        // The lambda can only write through an effectively final holder, so the tagged dialog
        // fragment is captured into a one-element array.
        waitUntil(() -> (dialog[0] = (DialogFragment) social.getSupportFragmentManager().findFragmentByTag("social_answer_rsp")) != null);
        View rsp = dialog[0].getView();
        TextView reward = rsp.findViewById(tv_reward);
        assertEquals("我的银币：13.5 分享成功，获得1个银币", reward.getText() + " " + ((TextView) rsp.findViewById(tv_msg)).getText());
        rsp.findViewById(btn_ok).performClick();
        // Pressing OK in the reward dialog is expected to finish the share screen. waitUntil keeps
        // idling the looper until that happens.
        waitUntil(social::isFinishing);

        // A saved login with the token bad but a uid makes the share's server call fail. The
        // screen is expected to stay open and show a re-login toast.
        UserManager.saveLogin(new Gson().fromJson("{token:bad,userInfo:{uid:9}}", RspLogin.class));
        SocialActivity.start(host, data);
        SocialActivity failing = launch(SocialActivity.class);
        failing.findViewById(btn_share_sms).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one event is expected over the whole test, a SilverChangeEvent; the failed
        // WeChat and SMS shares add none.
        assertTrue(!failing.isFinishing() && events.size() == 1 && events.get(0) instanceof SilverChangeEvent);
    }
}
