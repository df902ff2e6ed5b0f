/*
 * Shows the courses of one category as a single, non-paging list under a colored header, fetching
 * the category by the id stored in the arguments. On each load, loadData (driven by
 * BasePagingFragment) replaces the header, hands the category's two color strings to the nested
 * adapter and only then passes the course list to the paging callback. The adapter styles each row
 * from those colors and from the study and pay flags, and tapping a row hands the course to
 * CoursePlayHelper. An ItemUpdateEvent on the EventBus marks one row as studied in place.
 */
package com.melnelio.dwjx.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melnelio.dwjx.BasePagingFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.base.server.UserManager;
import com.melnelio.dwjx.constant.CategoryColorKeys;
import com.melnelio.dwjx.event.ItemUpdateEvent;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.CourseCategory;
import com.melnelio.dwjx.server.bean.main.ShareData;
import com.melnelio.dwjx.ui.SocialActivity;
import com.melnelio.dwjx.ui.course.adapter.CategoryViewHolder;
import com.melnelio.dwjx.ui.course.helper.CoursePlayHelper;
import com.melnelio.dwjx.util.CommUtils;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryDetailFragment extends BasePagingFragment<CourseBean> {
    /**
     * Bundle key under which newInstance stores the category id and onCreate reads it back.
     */
    private static final String argCatId = "arg_cat_id";
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private long catId;
    /**
     * Last category returned by getCategoryDetail, null until the first successful load;
     * createHeaderView dereferences it, so the header can only be built after a load.
     */
    CourseCategory category;
    CategoryDetailAdapter adapter;
    CoursePlayHelper presenter;

    /**
     * Keeps the id in the fragment arguments rather than a field, so it is still there when the
     * framework re-creates the fragment.
     */
    public static CategoryDetailFragment newInstance(long catId) {
        CategoryDetailFragment fragment = new CategoryDetailFragment();
        Bundle args = new Bundle();
        args.putLong(argCatId, catId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            catId = getArguments().getLong(argCatId);
        }
        // loadData ignores start and limit and returns the whole course list at once, so load-more
        // is turned off.
        loadMoreEnabled = false;
        // Registered here and unregistered in onDestroy, so ItemUpdateEvents arrive for the
        // fragment's whole lifetime, even while its view does not exist.
        EventBus.getDefault().register(this);
        presenter = new CoursePlayHelper(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_category_detail, container, false);
        // The inflated root is passed to the base class in the container argument.
        super.onCreateView(inflater, view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter only exists from this point on; loadData uses it without a null check, while
        // the event handler checks for null.
        adapter = new CategoryDetailAdapter();
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            CourseBean item = adapter.getItem(position);
            if(item != null) {
                // Only the row position and the page tag vary here; the other two int arguments
                // are fixed at -1.
                presenter.playAtPosition(item, -1, position, -1, MTAUtils.FROM_PAGE_FIND);
            }
        });
        setupRecyclerView(mRecyclerView, mSwipeRefreshLayout, adapter);
    }

    /**
     * Builds a new header from the current category, so it must run after category is set; the two
     * click lambdas read the field when tapped, so they always use the latest category.
     */
    final View createHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_category_detail, null);
        String rgb1 = category.getRgb1();
        // The cover icon comes from CommUtils.getRes over COVER_ICONS, keyed by rgb1 with a fixed
        // fallback color string; the same rgb1 also colors the header background.
        int res = CommUtils.getRes(CategoryColorKeys.COVER_ICONS, rgb1, "#ae8dd6");
        view.findViewById(R.id.rl_content).setBackgroundColor(CommUtils.parseColor(rgb1));
        ((ImageView) view.findViewById(R.id.iv_cover_icon)).setImageResource(res);
        ((TextView) view.findViewById(R.id.tv_title)).setText(category.getName());
        ((TextView) view.findViewById(R.id.tv_sub_title)).setText(category.getShortMemo());
        view.findViewById(R.id.iv_info).setOnClickListener(v -> CategoryIntroActivity.start(getContext(), category.getDesc()));
        view.findViewById(R.id.iv_share).setOnClickListener(v -> {
            // The share payload carries the category name, share description and share URL.
            ShareData data = new ShareData(12, category.getName(), category.getShareDesc());
            data.setUrl(category.getShareUrl());
            SocialActivity.start(getContext(), data);
        });
        return view;
    }

    @Override
    public void loadData(int start, int limit, ResponseCallback<List<CourseBean>> callback) {
        // Each call fetches the whole category, so every load returns one complete page regardless
        // of start and limit.
        CourseApi.getCategoryDetail(catId, (result, error) -> {
            // When the fragment has lost its context, the else branch runs even on success and
            // passes null data with a null error, without touching any views.
            if(error == null && getContext() != null) {
                category = result;
                // Rebuild the header for the freshly loaded category
                if(adapter.getHeaderLayoutCount() > 0) {
                    adapter.removeAllHeaderView();
                }
                adapter.addHeaderView(createHeaderView());
                // The colors reach the adapter before the callback delivers rows, so new rows are
                // bound with this category's colors.
                adapter.setRgb1(category.getRgb1());
                adapter.setRgb2(category.getRgb2());
                callback.onResponse(result.getCourseList(), null);
            } else {
                callback.onResponse(null, error);
            }
        });
    }

    /**
     * Runs on the main thread because it edits adapter data and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateStatusEvent(ItemUpdateEvent eve) {
        if(eve != null) {
            int pt = eve.getPosition();
            if(adapter != null) {
                // The event position indexes the adapter's course data directly, and 1 is the
                // value bindItem treats as studied.
                adapter.getData().get(pt).setIsStudy(1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Course row adapter; rgb1 and rgb2 start null and are set by loadData before rows are
     * delivered.
     */
    static class CategoryDetailAdapter extends BaseQuickAdapter<CourseBean, CategoryViewHolder> {
        private String rgb1;
        private String rgb2;

        private CategoryDetailAdapter() {
            // Starts with an empty list that the paging base class fills.
            super(R.layout.item_category_detail, new ArrayList<>());
        }

        @Override
        protected void convert(CategoryViewHolder holder, CourseBean item) {
            bindItem(holder, item);
        }

        /**
         * Each row is in one of three states, checked in this order: studied (isStudy 1), playable
         * (free course or VIP user) or locked. The state picks the status icon, name color, number
         * badge and status background. Studied rows use rgb1-keyed resources, playable rows
         * rgb2-keyed ones, each with its own fallback color string. Example: a paid, unstudied
         * course for a non-VIP user gets lock_icon, the default text color, shadow_badge_bg_aaaaaa
         * and shape_lock_bg.
         */
        protected void bindItem(CategoryViewHolder holder, CourseBean item) {
            // Free courses, or any course for a VIP user, can be played
            boolean canPlay = item.getIsPay() == 0 || UserManager.getUser().isVip();

            // The point background is visible only on studied rows, and the studied label is gone
            // on all other rows.
            holder
                .setVisible(R.id.iv_point_bg, item.getIsStudy() == 1)
                .setGone(R.id.tv_studied, item.getIsStudy() != 1)
                .setText(R.id.tv_number, String.valueOf(item.getOrderNum()))
                .setText(R.id.tv_name, item.getCourseName())
                .setImageResource(R.id.iv_point_bg, holder.getRes( CategoryColorKeys.POINT_BACKGROUNDS, rgb1, "#ae8dd6"))
                .setImageResource(R.id.iv_course_status, item.getIsStudy() == 1 ? R.mipmap.studied_icon : (canPlay ? R.mipmap.study_icon : R.mipmap.lock_icon))
                .setTextColor(R.id.tv_name, item.getIsStudy() == 1 ? holder.parseColor(rgb1) : mContext.getResources().getColor(R.color.main_text_5d5d5d))
                .setBackgroundRes(R.id.tv_number, (item.getIsStudy() == 1 ? holder.getRes(CategoryColorKeys.STUDIED_NUMBER_BACKGROUNDS, rgb1, "#ae8dd6") : (canPlay ? holder.getRes(CategoryColorKeys.NUMBER_BACKGROUNDS, rgb2, "#7958a0") : R.drawable.shadow_badge_bg_aaaaaa)))
                .setBackgroundRes(R.id.rl_course_status, item.getIsStudy() == 1 ? holder.getRes(CategoryColorKeys.STUDIED_STATUS_BACKGROUNDS, rgb1, "#ae8dd6") : (canPlay ? holder.getRes(CategoryColorKeys.STATUS_BACKGROUNDS, rgb2, "#7958a0") : R.drawable.shape_lock_bg));
        }

        public void setRgb1(String rgb1) {
            this.rgb1 = rgb1;
        }

        public void setRgb2(String rgb2) {
            this.rgb2 = rgb2;
        }
    }
}
