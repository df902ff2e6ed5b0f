/*
 * Robolectric tests of the category screens. They cover the Find tab's category list on the main
 * activity, the category detail list with its header and per-course status icons, and game rows
 * that either open a download page or show the non-member limit toast. The static helpers are
 * shared by all three tests. list waits until the wanted row exists, row and text read a laid-out
 * row, and next waits for and checks the next started activity. detail logs in with a token and
 * builds a CategoryDetailActivity for a cat_id, so the rows and icons depend on that token's
 * account.
 */
package com.melnelio.dwjx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.ui.NavigationMainActivity;
import com.melnelio.dwjx.ui.SocialActivity;
import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.CategoryDetailActivity;
import com.melnelio.dwjx.ui.course.CategoryIntroActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so the row counts, icons and game-limit state asserted below
        // start from the same server state each time.
        TestSupport.resetServer();
    }

    /** root's list, once its row n - 1 is laid out. */
    static RecyclerView list(View root, int n) throws Exception {
        RecyclerView rv = root.findViewById(R.id.rv);
        // Rows are bound only after the data arrives, and findViewHolderForAdapterPosition returns
        // null for a position not yet laid out. For example, list(root, 4) waits on position 3.
        TestSupport.waitUntil(() -> rv.findViewHolderForAdapterPosition(n - 1) != null);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        // Throws NullPointerException if the position has no laid-out holder, so callers go
        // through list first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // The id must name a TextView inside that row, or the cast fails.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(View view) {
        // Works only when the background is a plain ColorDrawable; the int is ARGB, compared
        // against the 0xFF... literals below.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** The next activity started from a, which must be a c. */
    static Intent next(Activity a, Class<?> c) throws Exception {
        // peek waits without consuming; get then removes the intent from the shadow's queue, so
        // successive next calls check launches in order.
        TestSupport.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static RecyclerView detail(String token, long catId, int rows) throws Exception {
        TestSupport.login(token);
        // The activity is made visible so the RecyclerView gets laid out, and android.R.id.content
        // is passed as the root that list searches for R.id.rv.
        return list(Robolectric.buildActivity(CategoryDetailActivity.class, new Intent().putExtra("cat_id", catId))
                .setup().visible().get().findViewById(android.R.id.content), rows);
    }

    static int icon(View row) {
        // Returns the resource id the status drawable was created from, so rows can be compared
        // with R.mipmap icons directly.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_course_status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void findTabListsCategoriesAndOpensThem() throws Exception {
        TestSupport.login("token-vip");
        NavigationMainActivity main = Robolectric.buildActivity(NavigationMainActivity.class).setup().visible().get();
        ((ViewGroup) main.findViewById(R.id.comm_tab_layout)).getChildAt(0).performClick();
        // The list's root is reached from the share button two parents up, relying on iv_share and
        // rv sharing that ancestor.
        View root = (View) main.findViewById(R.id.iv_share).getParent().getParent();
        RecyclerView rv = list(root, 4);
        // Odd rows show the block coloured by rgb1 first, even rows last
        ViewGroup odd = (ViewGroup) row(rv, 0), even = (ViewGroup) row(rv, 1);
        assertEquals(0, odd.indexOfChild(odd.findViewById(R.id.rl_left)));
        assertEquals(1, even.indexOfChild(even.findViewById(R.id.rl_left)));
        assertEquals("习惯养成", text(even, R.id.tv_title));
        assertEquals(0xFF4CB3F0, color(even.findViewById(R.id.rl_left)));
        even.performClick();
        // Clicking the second category row passes cat_id 3 to the detail page.
        assertEquals(3, next(main, CategoryDetailActivity.class).getLongExtra("cat_id", 0));
        root.findViewById(R.id.iv_share).performClick();
        next(main, SocialActivity.class);
    }

    @Test
    public void categoryDetailShowsHeaderRowStatesAndOpensCourses() throws Exception {
        // VIP expired; 101 studied, 102 and 103 paid, 104 free
        RecyclerView rv = detail("token-expired", 2, 5);
        // The RecyclerView's context is the detail activity, which is used to read the intents it
        // starts.
        Activity a = (Activity) rv.getContext();
        // Position 0 is the header, so courses 101 to 104 sit at positions 1 to 4.
        View header = row(rv, 0);
        assertEquals("安全教育", text(header, R.id.tv_title));
        assertEquals("学会保护自己", text(header, R.id.tv_sub_title));
        assertEquals(0xFFFF7A5C, color(header.findViewById(R.id.rl_content)));
        header.findViewById(R.id.iv_info).performClick();
        next(a, CategoryIntroActivity.class);
        header.findViewById(R.id.iv_share).performClick();
        next(a, SocialActivity.class);

        assertEquals("过马路看红绿灯", text(row(rv, 1), R.id.tv_name));
        assertEquals(R.mipmap.studied_icon, icon(row(rv, 1)));
        // Under an expired VIP the paid course at position 2 shows the lock icon, while free
        // course 104 at position 4 shows the study icon.
        assertEquals(R.mipmap.lock_icon, icon(row(rv, 2)));
        assertEquals(R.mipmap.study_icon, icon(row(rv, 4)));

        row(rv, 2).performClick();
        // The locked row still starts WebViewActivity when clicked.
        next(a, WebViewActivity.class);

        EventBus.getDefault().post(new ItemUpdateEvent(-1, 3, null));
        // After the event, row 4 is waited on to switch to the studied icon; its status block then
        // takes the header's colour 0xFFFF7A5C.
        TestSupport.waitUntil(() -> icon(row(rv, 4)) == R.mipmap.studied_icon);
        assertEquals(0xFFFF7A5C, color(row(rv, 4).findViewById(R.id.rl_course_status)));
    }

    @Test
    public void vipPlaysPaidGamesAndOthersMeetTheGameLimit() throws Exception {
        // Games: 201 free, 202 paid, 203 free
        RecyclerView rv = detail("token-vip", 5, 4);
        row(rv, 2).performClick();
        // With a VIP login, the paid game at position 2 opens DownloadActivity with id 202.
        assertEquals(202, next((Activity) rv.getContext(), DownloadActivity.class).getLongExtra("id", 0));

        // A fresh detail activity for the free account: game 201 at row 1 opens, then 203 at row 3
        // is refused with the limit toast.
        rv = detail("token-free", 5, 4);
        row(rv, 1).performClick();
        assertEquals(201, next((Activity) rv.getContext(), DownloadActivity.class).getLongExtra("id", 0));
        row(rv, 3).performClick();
        // The toast follows the limit check's reply, so it is waited for rather than read at once.
        TestSupport.waitUntil(() -> "非会员每天只能玩1个游戏课程，开通会员可畅玩全部游戏".equals(ShadowToast.getTextOfLatestToast()));
    }
}
