/*
 * Robolectric tests of small helpers driven from one plain FragmentActivity. They cover the
 * answer-result dialogs, a CountdownTimer, StatService event tracking, request-parameter JSON,
 * thumbnail URLs, and CourseBean conversion with a Parcel round trip. Time moves only when idle
 * advances the main looper's clock, so the timer and dialog checks do not depend on wall time.
 */
package com.melnelio.dwjx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.*;

import com.google.gson.Gson;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.req.ReqPostAchievement;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.main.ReportData;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.ui.course.helper.*;
import com.melnelio.dwjx.util.*;
import com.melnelio.dwjx.widget.dialog.TipsDialog;
import com.tencent.stat.StatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own host activity.
     */
    FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);

    void idle(int seconds) {
        // Runs queued and delayed main-looper tasks up to the given time; idle(0) runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    String message(TipsDialog dialog) {
        // The dialog's view exists only after the fragment transaction runs, hence idle(0) before
        // reading it.
        dialog.show(host.getSupportFragmentManager(), null);
        idle(0);
        return ((TextView) dialog.getView().findViewById(R.id.tv_tips_msg)).getText().toString();
    }

    @Test
    public void answerDialogsAndCountdown() {
        assertEquals("恭喜你答对了", message(AnswerResultDialogs.showCorrectAnswerDialog(host, null)));
        assertEquals("很遗憾答错了\n正确答案:AC\n你的答案:B",
                message(AnswerResultDialogs.showWrongAnswerDialog(host, Arrays.asList(3, 1), Arrays.asList(1), null)));
        assertEquals("请稍候", message(AnswerResultDialogs.showMessageDialog(host, "请稍候")));

        int[] zero = {0};
        CountdownTimer timer = CountdownTimer.create(2);
        // The callback counts how many times the timer fires.
        timer.setCallback(() -> zero[0]++);
        // For a 2-second timer: 1 s runs, then pause holds through 5 s, and resume runs the last
        // second so it fires once. stop keeps the further 5 s from firing again, and "1 1" checks
        // both counts.
        timer.start();
        idle(1);
        timer.pause();
        idle(5);
        timer.resume();
        idle(1);
        int atZero = zero[0];
        timer.stop();
        idle(5);
        assertEquals("1 1", atZero + " " + zero[0]);
    }

    @Test
    public void reportsThumbnailsAndBeans() throws Exception {
        TestSupport.resetServer();
        TestSupport.login("token-vip");
        // Cleared first so only the three calls below appear in the tracked list.
        StatService.clearTrackedEvents();
        RspCourseDetail detail = new Gson().fromJson("{title:t,catname:n}", RspCourseDetail.class);
        MTAUtils.trackCourseStartEvent(host, detail, true, MTAUtils.FROM_PAGE_TODAY);
        MTAUtils.trackCourseCompleteEvent(host, detail, 15, false, 99);
        MTAUtils.trackPushEvent(host, 2);
        StringBuilder seen = new StringBuilder();
        for (StatService.TrackedEvent event : StatService.getTrackedEvents()) {
            // Properties go through a TreeMap so they print in key order, independent of the map's
            // own order.
            seen.append(event.getEventId()).append(new TreeMap<>(event.getProperties()));
        }
        // uid 1001 comes from the token-vip login.
        assertEquals("PlayStart{catname=n, coursename=t, entry=今日, type=试看, uid=1001}"
                + "PlayFinish{catname=n, coursename=t, entry=其他, sc=15秒, uid=1001}PushMsg{type=银币}", seen.toString());

        assertEquals("{\"uid\":1001,\"username\":\"xiaoming\",\"realname\":\"小明\",\"actiontype\":[90]}", new ReportData().getShareParams());
        ReqPostAchievement req = new ReqPostAchievement();
        req.aid = 102;
        req.actionType = Arrays.asList(ReqPostAchievement.TYPE_COURSE_SAFETY);
        // The regex allows other fields between uid, aid and actiontype.
        assertTrue(req.getReqParams().matches("\\{\"uid\":1001,.*\"aid\":102,.*\"actiontype\":\\[5]}"));

        ImageView image = new ImageView(host);
        // The thumbnail size in the URL, 120x80, is taken from the view's layout params.
        image.setLayoutParams(new ViewGroup.LayoutParams(120, 80));
        assertEquals("q.png?imageMogr2/auto-orient/thumbnail/120x80", QiNiuUtil.getThumbailUrl("q.png", image));

        String fields = "aid:101,pic:p,catname:n,isstudy:1,cattype:2,try_see_msg:m,"
                + "likecount:1,ispay:1,commentnum:2,ordernum:3,istest:1,playcount:4,ispub:1,";
        TodayCourseBean today = new Gson().fromJson("{" + fields + "coursename:c}", TodayCourseBean.class);
        // coursename in TodayCourseBean becomes title in the CourseBean, and equals checks that
        // every other field is carried across.
        assertEquals(new Gson().fromJson("{" + fields + "title:c}", CourseBean.class), today.getCourseBean());

        // dateline 5000000000 is above Integer.MAX_VALUE, so it survives the Parcel round trip
        // only if written and read at full width.
        CourseBean full = new Gson().fromJson("{" + fields + "title:t,coursename:c,dateline:5000000000,rgb1:r,rgb2:s,short_memo:o}", CourseBean.class);
        Parcel parcel = Parcel.obtain();
        full.writeToParcel(parcel, 0);
        // Reading must restart at position 0 after writing.
        parcel.setDataPosition(0);
        assertEquals(full, CourseBean.CREATOR.createFromParcel(parcel));
    }
}
