/*
 * Plays course 101 through CourseDetailActivity page by page as a free user and checks what
 * follows the last page. The test registers itself on EventBus so onItemUpdate keeps the latest
 * ItemUpdateEvent, clears the tracked stat events, then steps through the pages with goNextPage
 * while advancing the main looper with idle. Once the task page appears it checks the shown power,
 * the update's position, the two stat events and the server's learn list.
 */
package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.server.*;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseDetail;
import com.melnelio.dwjx.server.bean.course.rsp.RspCourseDetail;
import com.melnelio.dwjx.server.bean.custom.rsp.RspLearnList;
import com.melnelio.dwjx.ui.PlayerFragment;
import com.melnelio.dwjx.ui.course.*;
import com.tencent.stat.StatService;

import java.time.Duration;

import org.greenrobot.eventbus.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Last ItemUpdateEvent received while registered; null until one arrives.
     */
    ItemUpdateEvent update;

    @Subscribe
    public void onItemUpdate(ItemUpdateEvent event) {
        update = event;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pagesInOrderThenTheAchievementIsReported() throws Exception {
        resetServer();
        login("token-free");
        StatService.clearTrackedEvents();
        EventBus.getDefault().register(this);
        RspCourseDetail[] detail = new RspCourseDetail[1];
        CourseApi.getCourseDetail(new ReqCourseDetail(101), (data, error) -> detail[0] = data);
        waitUntil(() -> detail[0] != null);
        Activity from = Robolectric.buildActivity(Activity.class).get();
        CourseDetailActivity.start(from, detail[0], 2, 3, 1, false, 3);
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        // Kept twice, the video's score counts once in the reported power.
        activity.addResult(detail[0].getList().get(0).getResultParam());
        activity.addResult(detail[0].getList().get(0).getResultParam());
        for (Class<?> page : new Class<?>[]{PlayerFragment.class, InformationFragment.class, GameFragment.class,
                MainCommentFragment.class}) {
            // Ten ms of looper time lets each page settle before the current fragment is checked
            // and the next one is requested.
            idle(10);
            assertEquals(page, activity.getCurrentFragment().getClass());
            activity.goNextPage();
        }
        // The step after the comment page is delayed, so 1990 ms more of looper time pass before
        // the task page is expected.
        idle(1990);
        assertEquals(CourseTaskCompleteFragment.class, activity.getCurrentFragment().getClass());
        idle(100);
        TextView power = activity.findViewById(R.id.tv_power);
        waitUntil(() -> power.getText().toString().equals("获得勇气值 +10"));
        assertEquals(3, update.getPosition());
        // Events are checked by index: PlayStart first, then PlayFinish with its entry property.
        StatService.TrackedEvent finish = StatService.getTrackedEvents().get(1);
        assertEquals("PlayStart", StatService.getTrackedEvents().get(0).getEventId());
        assertEquals("PlayFinish", finish.getEventId());
        assertEquals("发现", finish.getProperties().get("entry"));
        RspLearnList[] learnt = new RspLearnList[1];
        CourseApi.getLearnList((data, error) -> learnt[0] = data);
        waitUntil(() -> learnt[0] != null);
        // Finishing the course puts it at the head of the user's learn list on the server.
        assertEquals(101, learnt[0].list.get(0).aid);
        EventBus.getDefault().unregister(this);
    }
}
