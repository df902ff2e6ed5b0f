/*
 * Tests of the course comment list screen, each on a freshly reset server. open starts
 * CommListActivity through its own start method from a plain activity and builds the screen from
 * the intent that start produced, so the extras it writes are the ones the screen reads.
 */
package com.melnelio.dwjx;

import static com.melnelio.dwjx.TestSupport.login;
import static com.melnelio.dwjx.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.req.ReqPostCourseComment;
import com.melnelio.dwjx.ui.course.CommListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetServer();
    }

    Activity open(long aid) {
        Activity from = Robolectric.setupActivity(Activity.class);
        CommListActivity.start(from, aid);
        return Robolectric.buildActivity(CommListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsCommentsNewestFirst() throws Exception {
        login("token-vip");
        Object[] posted = {null};
        // The comment is posted through the API and awaited before the list opens, so it is
        // already on the server when the list loads.
        CourseApi.postCourseComment(new ReqPostCourseComment(101, "我也学会了", 3), (data, error) -> posted[0] = data);
        waitUntil(() -> posted[0] != null);
        Activity list = open(101);
        RecyclerView rv = list.findViewById(R.id.rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // The activity is never made visible, so the list is measured and laid out by hand to
        // create row views; child 0 is then the comment just posted.
        rv.measure(0, 0);
        rv.layout(0, 0, 800, 1000);
        View row = rv.getChildAt(0);
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_user)).getText().toString());
        assertEquals("我也学会了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        list.findViewById(R.id.iv_back).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void showsEmptyStateAndServerError() throws Exception {
        // Without a login the list only shows a toast; after logging in, course 102 has no
        // comments and the empty view appears.
        open(101);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("token-vip");
        Activity empty = open(102);
        waitUntil(() -> empty.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }
}
