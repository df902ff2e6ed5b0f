package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.login;
import static com.melnelio.dwjx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridLayout;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseComment;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseCommentBean;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.ui.JsBridge;
import com.melnelio.dwjx.ui.course.CourseDetailActivity;
import com.melnelio.dwjx.ui.course.CourseTaskCompleteFragment;
import com.melnelio.dwjx.ui.course.GameFragment;
import com.melnelio.dwjx.ui.course.MainCommentFragment;
import com.melnelio.dwjx.ui.user.LoginMainActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Pages of course 101 (video, information, game, comment, task) in the app's course host. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {
    CourseDetailActivity host;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
        login("token-vip");
        Activity from = Robolectric.setupActivity(Activity.class);
        // The host is built from the intent that start writes, so the test goes through the same
        // extras as the app does.
        CourseDetailActivity.start(from, detail(), 0, 0, 1, false, 0);
        host = Robolectric.buildActivity(CourseDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /**
     * Blocks until the server's detail of course 101 arrives; tests call it again later to read
     * state the server changed.
     */
    static RspCourseDetail detail() throws Exception {
        RspCourseDetail[] d = {null};
        CourseApi.getCourseDetail(new ReqCourseDetail(101), (data, error) -> d[0] = data);
        waitUntil(() -> d[0] != null);
        return d[0];
    }

    Fragment page(int index) throws Exception {
        host.goToPage(index);
        // waitUntil with a condition that already holds lets the queued work of the page switch
        // run before the current fragment is read.
        waitUntil(() -> true);
        return host.getCurrentFragment();
    }

    /**
     * Reads a private field of the host by name; a wrong name throws NoSuchFieldException.
     */
    Object field(String name) throws Exception {
        Field f = CourseDetailActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(host);
    }

    void web(String link) throws Exception {
        WebView webView = ((BaseWebViewFragment) page(1)).webView;
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "js://param=" + link));
        waitUntil(() -> true);
    }

    @Test
    public void informationPage() throws Exception {
        page(1);
        host.findViewById(R.id.iv_praise).performClick();
        waitUntil(() -> host.findViewById(R.id.iv_praise).isSelected());
        // Fetching the detail again shows the like reached the server, not just the selected icon.
        assertEquals(1, detail().getIsLike());
        // The praise animation was shown (it may have ended and closed already).
        assertTrue(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)
                instanceof com.airbnb.lottie.LottieAnimationView);
        ShadowDialog.getLatestDialog().dismiss(); // so its animation can't end in a later test

        host.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more_second).performClick();
        waitUntil(() -> host.getCurrentFragment() instanceof GameFragment);

        // web goes back to page 1 before each message, so every action is sent from the
        // information page: action 5 leads to the game page and leaves {1=20} in scores, action 8
        // with index 3 jumps to the comment page and hides the praise button, and action 9 jumps
        // to the task page.
        web("{\"action\":5,\"para\":{}}");
        assertTrue(host.getCurrentFragment() instanceof GameFragment);
        assertEquals("{1=20}", field("scores").toString());
        web("{\"action\":8,\"para\":{\"index\":3}}");
        assertTrue(host.getCurrentFragment() instanceof MainCommentFragment);
        assertEquals(View.GONE, host.findViewById(R.id.iv_praise).getVisibility());
        web("{\"action\":9,\"para\":{}}");
        assertTrue(host.getCurrentFragment() instanceof CourseTaskCompleteFragment);
    }

    @Test
    public void gameResultScalesTheScoreEachPlay() throws Exception {
        for (int i = 0; i < 2; i++) {
            // Each run returns to the game page and reports 50 percent; scores reads {2=15} after
            // the first run and again after the second, so a replay overwrites the entry rather
            // than adding to it.
            page(2);
            new JsBridge(host).onAppFunc("{\"action\":1,\"para\":{\"percent\":50}}");
            waitUntil(() -> host.getCurrentFragment() instanceof MainCommentFragment);
            assertEquals("{2=15}", field("scores").toString());
        }
    }

    @Test
    public void commentPagePostsRatingCommentAndSuggestion() throws Exception {
        page(3);
        GridLayout tags = host.findViewById(R.id.gl_tags);
        waitUntil(() -> tags.getChildCount() == 4);
        // Logged out, submitting opens the login page instead of posting anything.
        UserManager.logout();
        host.findViewById(R.id.tv_submit).performClick();
        assertEquals(LoginMainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        login("token-vip");
        ((EditText) host.findViewById(R.id.et_content)).setText("讲得真好");
        ((SimpleRatingBar) host.findViewById(R.id.rating_bar)).setRating(4);
        tags.getChildAt(1).performClick();
        // Posting a successful LoginEvent resumes the held submission, now with the content,
        // rating 4 and tag 1 set, and the host moves on to the task page.
        EventBus.getDefault().post(new LoginEvent(true, 1));
        waitUntil(() -> host.getCurrentFragment() instanceof CourseTaskCompleteFragment);
        // The host's actions list is compared through its toString, so both its values and their
        // order must match.
        assertEquals("[91, 11, 92]", field("actions").toString());

        RspCourseCommentBean[] c = {null};
        CourseApi.getCourseComments(new ReqCourseComment(101), (data, error) -> c[0] = data);
        waitUntil(() -> c[0] != null);
        // The comment just posted heads the server's list with its text and rating.
        assertEquals("讲得真好", c[0].list.get(0).content);
        assertEquals(4f, c[0].list.get(0).rating, 0f);
    }
}
