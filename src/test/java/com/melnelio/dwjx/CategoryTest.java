/*
 * Robolectric tests of the course category screen, its banner ads and course search, each run
 * against a freshly reset server with a logged-in user. categories builds CategoryActivity
 * starting at a given row and returns its list, strip picks the course list inside list row 2, and
 * clickAd brings a banner page into view and clicks it. Rows, texts and started intents come from
 * FindTest's row, text and next helpers.
 */
package com.melnelio.dwjx;

import static com.melnelio.dwjx.FindTest.next;
import static com.melnelio.dwjx.FindTest.row;
import static com.melnelio.dwjx.FindTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.melnelio.dwjx.ui.WebViewActivity;
import com.melnelio.dwjx.ui.course.CategoryActivity;
import com.melnelio.dwjx.ui.course.CategoryDetailActivity;
import com.melnelio.dwjx.ui.course.CourseSearchActivity;
import com.melnelio.dwjx.ui.course.DownloadActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() throws Exception {
        // Touch mode as on a phone, else focus moves the list; drop a former test's animation clock
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        AnimationUtils.currentAnimationTimeMillis();
        // A fresh server and the same logged-in user before each test keep the fixed ids and
        // titles asserted below valid.
        TestSupport.resetServer();
        TestSupport.login("token-vip");
    }

    /**
     * The position extra picks the row the category list starts at; visible() lays the views out
     * so rows exist to read.
     */
    static RecyclerView categories(int position) throws Exception {
        return FindTest.list(Robolectric.buildActivity(CategoryActivity.class, new Intent().putExtra("position", position))
                .setup().visible().get().findViewById(android.R.id.content), 3);
    }

    /**
     * The courses of list row 2 sit in their own nested RecyclerView, rv_course.
     */
    static RecyclerView strip(RecyclerView rv) {
        return row(rv, 2).findViewById(R.id.rv_course);
    }

    @Test
    public void categoryListStartsAtItsRowAndTabsScrollToTheirs() throws Exception {
        RecyclerView rv = categories(2);
        LinearLayoutManager layout = (LinearLayoutManager) rv.getLayoutManager();
        // Row 2 (交通安全) comes to the top and shows its courses 101, 102
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.waitUntil(() -> strip(rv).getChildCount() == 2);
        // Row 0 of this list is the banner header (the banner test reads it there), so list row 2
        // is category index 1, which the course intent carries; tab 0 likewise scrolls the list to
        // row 1.
        assertEquals(2, layout.findFirstVisibleItemPosition());
        strip(rv).getChildAt(1).performClick();
        Intent course = next((Activity) rv.getContext(), DownloadActivity.class);
        assertEquals(102, course.getLongExtra("id", 0));
        assertEquals(1, course.getIntExtra("category_position", -1));
        // The fixed tab row
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rv.getParent().getParent()).getChildAt(1);
        // The tab row is the second child of the list's grandparent, and each tab holds its title
        // as its second child.
        assertEquals("品格培养", ((TextView) ((ViewGroup) tabs.getChildAt(2)).getChildAt(1)).getText());
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, layout.findFirstVisibleItemPosition());
    }

    /** Clicks the banner's page i once shown (each ad load shows page 0). */
    static void clickAd(ViewPager pager, int i) throws Exception {
        TestSupport.waitUntil(() -> {
            // Reselected on every poll, because a new ad load jumps the pager back to page 0.
            pager.setCurrentItem(i, false);
            for (int c = 0; c < pager.getChildCount(); c++) {
                View page = pager.getChildAt(c);
                // Only the page in view at i widths counts: with a width of 480, page 2 must sit
                // at left 960 with scrollX 960. performClick is true only if a click listener ran,
                // so the wait goes on until the page can be clicked.
                if (page.getLeft() == pager.getScrollX() && page.getLeft() == i * pager.getWidth()) {
                    return page.performClick();
                }
            }
            return false;
        });
    }

    @Test
    public void bannerAdsOpenTheirTargetsAndSearchOpens() throws Exception {
        RecyclerView rv = categories(0);
        Activity a = (Activity) rv.getContext();
        View header = row(rv, 0);
        ViewPager pager = (ViewPager) ((ViewGroup) header.findViewById(R.id.banner)).getChildAt(0);
        // Six ad pages must have loaded before any click, else clickAd could aim at a page that
        // does not exist yet.
        TestSupport.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 6);
        // Open modes: 1 and 3 web page, 4 course 101, 6 category 21; 4 and 6 without an id: nothing
        clickAd(pager, 0);
        assertTrue(next(a, WebViewActivity.class).getStringExtra("url").endsWith("/knowMore/index.html"));
        clickAd(pager, 2);
        assertEquals(101, next(a, DownloadActivity.class).getLongExtra("id", 0));
        clickAd(pager, 3);
        assertEquals(21, next(a, CategoryDetailActivity.class).getLongExtra("cat_id", 0));
        clickAd(pager, 4);
        clickAd(pager, 5);
        // Pages 4 and 5 carry modes without an id; idling a second lets any late start show up
        // before asserting that none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        header.findViewById(R.id.tv_search).performClick();
        next(a, CourseSearchActivity.class);
    }

    @Test
    public void searchShowsResultsOrNoneAndOpensACourse() throws Exception {
        CourseSearchActivity a = Robolectric.buildActivity(CourseSearchActivity.class).setup().visible().get();
        EditText box = a.findViewById(R.id.et_search);
        box.setText("红绿灯");
        a.findViewById(R.id.tv_search_btn).performClick();
        RecyclerView rv = FindTest.list(a.findViewById(R.id.fl_container), 2);
        assertEquals("过马路看红绿灯", text(row(rv, 1), R.id.tv_name));
        row(rv, 1).performClick();
        assertEquals(101, next(a, DownloadActivity.class).getLongExtra("id", 0));

        box.setText("情绪小故事");
        a.findViewById(R.id.tv_search_btn).performClick();
        // More than 20 rows means the first page is shown; scrolling to the last row asks for
        // more, after which the adapter's data holds 21 courses. getData counts courses only,
        // while getItemCount can also count extra rows.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() > 20);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        TestSupport.waitUntil(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 21);

        box.setText("没有这门课");
        a.findViewById(R.id.tv_search_btn).performClick();
        // A search with no match leaves a single row in the list.
        TestSupport.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
    }
}
