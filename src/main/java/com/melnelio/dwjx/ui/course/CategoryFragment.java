/*
 * Shows every course category as one flat list, each category row followed by its child rows,
 * under a header holding a search entry, an ad banner and a tab row with one tab per category. A
 * second tab row is fixed above the list; both rows select tabs through this fragment, and a
 * selection smooth-scrolls to that category's row. Scrolling goes through CategoryScrollListener,
 * which forwards every callback to StickyTabHelper and acts on this fragment's flags when
 * scrolling stops. After loading, the fragment can scroll to a start position from its arguments,
 * and the listener then clicks that row.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.melnelio.dwjx.BaseEmptyFragment;
import com.melnelio.dwjx.BasePagingFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.event.CategoriesLoadedEvent;
import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.event.LoginEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.TabBean;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.CourseCategory;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseCategory;
import com.melnelio.dwjx.ui.course.adapter.CategoryListAdapter;
import com.melnelio.dwjx.ui.course.helper.AdBannerHelper;
import com.melnelio.dwjx.ui.course.helper.CoursePlayHelper;
import com.melnelio.dwjx.ui.course.helper.StickyTabHelper;
import com.melnelio.dwjx.ui.course.listener.CategoryHost;
import com.melnelio.dwjx.widget.SpacesCourseDecoration;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryFragment extends BasePagingFragment<CourseCategory> implements OnTabSelectListener {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * setupTabs later replaces this bound view with the one headerHelper finds, and
     * CategoryScrollListener hides it after tab-driven scrolls.
     */
    @BindView(R.id.comm_tab_layout)
    CommonTabLayout mHeadFixCommonTabLayout;
    /**
     * Created with the host listener; updateItemEvent reads CategoryListAdapter's static course
     * cache and then redraws through this adapter.
     */
    private CategoryListAdapter adapter;
    /**
     * One scroller instance, built in onViewCreated, is retargeted for every tab and
     * start-position scroll.
     */
    RecyclerView.SmoothScroller scroller;
    CommonTabLayout headerTabLayout;
    Banner banner;
    private CategoryHost listener;
    /**
     * Adapter position of each category row, index-aligned with tabs; both lists are rebuilt
     * together by buildItems.
     */
    List<Integer> positions = new ArrayList<>();
    ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    View headerView;
    StickyTabHelper headerHelper;
    /**
     * hideFixedTabsOnIdle hides the fixed tab row when the next scroll stops. clickTargetOnIdle
     * makes the listener click the initial target row when it stops.
     */
    boolean hideFixedTabsOnIdle;
    boolean clickTargetOnIdle;
    /**
     * True when a click-on-idle attempt found that the list could not scroll further down; read
     * and cleared by CategoryScrollListener.
     */
    boolean reachedBottom;
    private CoursePlayHelper presenter;
    /**
     * Adapter position to scroll to and click after loading; 0, the default, means no start
     * scroll.
     */
    int position;
    boolean dataLoaded;

    /**
     * Stores the start position under the key "position", which onCreate reads back.
     */
    public static BaseEmptyFragment newInstance(int position) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMoreEnabled = false;
        // getArguments is dereferenced without a null check, so the fragment must be created
        // through newInstance.
        position = getArguments().getInt("position", 0);
        presenter = new CoursePlayHelper(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is only set when the host implements CategoryHost. A null listener enables
        // search and passes true to loadAdsWithAutoPlay.
        if(context instanceof CategoryHost) {
            listener = (CategoryHost) context;
        }
    }

    /**
     * Pauses the banner while the page is hidden and resumes it when shown. When a host listener
     * exists and the view is created, becoming visible also redraws every row.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(banner != null) {
            if(!isVisibleToUser) {
                banner.stopAutoPlay();
            } else {
                banner.startAutoPlay();
            }
        }

        if(isVisibleToUser && listener != null && mRecyclerView != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_course_category, container, false);
        super.onCreateView(inflater, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView.addItemDecoration(new SpacesCourseDecoration(getResources().getDimensionPixelOffset(R.dimen.space_10)));
        // clearCache runs right after construction and again in onFirstLoad, so rows never start
        // from course lists cached by an earlier screen.
        adapter = new CategoryListAdapter(this, new ArrayList<>(), listener);
        adapter.clearCache();
        setupRecyclerView(mRecyclerView, mSwipeRefreshLayout, adapter);

        // SNAP_TO_START puts the target row at the top of the list instead of scrolling the
        // shortest distance.
        scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };

        // The listener reads and writes this fragment's package-level fields (flags, fixed tab
        // row, scroller, position) directly.
        mRecyclerView.addOnScrollListener(new CategoryScrollListener(this));
        // The header is inflated by hand and added as the adapter header, which is why buildItems
        // counts category rows from adapter position 1.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_course_content, null);
        headerView.findViewById(R.id.tv_search).setOnClickListener(v -> openSearch());
        banner = headerView.findViewById(R.id.banner);
        AdBannerHelper.setupImageLoader(banner);
        headerTabLayout = headerView.findViewById(R.id.comm_tab_layout);
        headerTabLayout.setVisibility(View.VISIBLE);
        headerHelper = StickyTabHelper.create(mHeadFixCommonTabLayout, headerTabLayout, getResources().getDimensionPixelOffset(R.dimen.height_50));
        pagingAdapter.addHeaderView(headerView);
    }

    /**
     * Search only opens when no CategoryHost is attached.
     */
    final void openSearch() {
        if(listener == null) {
            CourseSearchActivity.start(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(banner != null) {
            banner.releaseBanner();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Skipped while loadingMore is set. Both tab rows get the same tab list and this fragment as
     * their selection listener, so a tap on either scrolls the list the same way. The banner then
     * loads its ads, with auto-play tied to there being no host listener.
     */
    final void setupTabs() {
        if(!loadingMore) {
            headerTabLayout.setTabData(tabs);
            headerTabLayout.setOnTabSelectListener(this);
            // Takes the fixed tab row from headerHelper before setting its tabs.
            mHeadFixCommonTabLayout = (CommonTabLayout) headerHelper.findView(R.id.comm_tab_layout);
            mHeadFixCommonTabLayout.setTabData(tabs);
            mHeadFixCommonTabLayout.setOnTabSelectListener(this);
            AdBannerHelper.loadAdsWithAutoPlay(banner, 2, listener == null, presenter);
        }
    }

    @Override
    protected void onFirstLoad() {
        setupTabs();
        adapter.clearCache();
    }

    @Override
    public void onTabSelect(int position) {
        selectTab(position);
    }

    @Override
    public void onTabReselect(int position) {
        selectTab(position);
    }

    /**
     * Looks up the category row for the tab index in positions and defers hiding the fixed tab row
     * to the next scroll idle.
     */
    private void selectTab(int position) {
        smoothScrollTo(positions.get(position), scroller);
        hideFixedTabsOnIdle = true;
    }

    @Override
    public void loadData(int start, int limit, ResponseCallback<List<CourseCategory>> callback) {
        // Always sends ReqCourseCategory(0) and ignores start and limit, so each load returns the
        // whole category tree as one page.
        CourseApi.getCourseCategories(new ReqCourseCategory(0), (data, error) -> {
            List<CourseCategory> items = null;
            // On error, or while loadingMore is set, items stays null and is passed to the
            // callback with the error as received.
            if(error == null && !loadingMore) {
                dataLoaded = true;
                items = buildItems(data);
                // Tabs and the start scroll are set up before the callback delivers the rows, so
                // tabs and positions already match the new list.
                setupTabs();
                scrollToInitialPosition();
                EventBus.getDefault().post(new CategoriesLoadedEvent());
            }
            callback.onResponse(items, error);
        });
    }

    /**
     * Runs before callback.onResponse delivers the rows, so the scroll is posted 100 ms later. The
     * flags are set at once, so the idle after the scroll hides the fixed tabs and clicks the
     * target row. position is used as an adapter position, with the header counted.
     */
    final void scrollToInitialPosition() {
        if(position > 0) {
            mRecyclerView.postDelayed(() -> {
                // The view may have been destroyed before the delayed task runs.
                if(mRecyclerView != null) {
                    smoothScrollTo(position, scroller);
                }
            }, 100L);
            hideFixedTabsOnIdle = true;
            clickTargetOnIdle = true;
        }
    }

    // Lets the scroll listener use the private smooth scroll helper
    static void scrollTo(CategoryFragment fragment, int position, RecyclerView.SmoothScroller tScroller) {
        fragment.smoothScrollTo(position, tScroller);
    }

    /**
     * Retargets the shared scroller; startSmoothScroll stops any smooth scroll still running
     * before it starts this one.
     */
    private void smoothScrollTo(int position, RecyclerView.SmoothScroller tScroller) {
        tScroller.setTargetPosition(position);
        mRecyclerView.getLayoutManager().startSmoothScroll(tScroller);
    }

    /**
     * Flattens the tree: each category is tagged type 1 and followed by its children tagged type
     * 2, and its tab and adapter position are recorded. Example: category A with 2 children and B
     * with 3 gives rows A, a1, a2, B, b1, b2, b3 and positions [1, 4]. A null response returns an
     * empty list and leaves the old tabs and positions untouched.
     */
    private List<CourseCategory> buildItems(List<CourseCategory> data) {
        if (data == null) {
            return new ArrayList<>();
        } else {
            int index = 0;
            positions.clear();
            tabs.clear();
            List<CourseCategory> items = new ArrayList<>();
            for(CourseCategory category : data) {
                category.setType(1);
                items.add(category);
                index++;
                // Adapter position of the category row (the list header takes position 0)
                positions.add(index);
                tabs.add(new TabBean(category.getName(), iconForCategory((int) category.getCatId())));
                for(CourseCategory child : category.getChildData()) {
                    child.setType(2);
                    items.add(child);
                    index++;
                }
            }
            return items;
        }
    }

    /**
     * Category ids 2, 3 and 4 have their own tab icons; any other id, including a long that
     * truncates to another int, gets icon_aqcs.
     */
    private int iconForCategory(int catId) {
        int resId;
        switch (catId) {
            case 2:
                resId = R.mipmap.icon_zzl;
                break;
            case 3:
                resId = R.mipmap.icon_lgsw;
                break;
            case 4:
                resId = R.mipmap.icon_ydl;
                break;

            default:
                resId = R.mipmap.icon_aqcs;
        }
        return resId;
    }

    /**
     * A successful login reloads the whole list through the base refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(LoginEvent eve) {
        if(eve != null && eve.isSuccess()) {
            refresh();
        }
    }

    /**
     * The group position picks a category in the adapter data, its id selects that category's
     * course list in CategoryListAdapter's cache, and the child position picks the course. Events
     * with -1 in either position are ignored, and nothing changes when that category's courses are
     * not cached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateItemEvent(ItemUpdateEvent ev) {
        if(adapter != null && ev != null && ev.getGroupPosition() != -1 && ev.getPosition() != -1) {
            int groupPt = ev.getGroupPosition();
            int childpt = ev.getPosition();
            long cid = adapter.getData().get(groupPt).getCatId();
            List<CourseBean> childData = CategoryListAdapter.getCourseCache().get(cid);
            if(childData != null) {
                childData.get(childpt).setIsStudy(1);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
