/*
 * Shows course categories in a pull-to-refresh list and opens a category's detail screen when one
 * is tapped. The fragment hands its RecyclerView, refresh layout and a two-layout adapter to the
 * paging base class. The base class calls back into loadData, which issues the same category
 * request whatever the page, stamps alternating item types on a fresh load, and forwards the
 * result to the base class's callback. The adapter picks a layout from each item's type and binds
 * text, top padding and colour-keyed drawables. A share button opens the social screen with the
 * app name.
 */
package com.melnelio.dwjx.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.BasePagingFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.constant.CategoryColorKeys;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseCategory;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseCategory;
import com.melnelio.dwjx.server.bean.main.ShareData;
import com.melnelio.dwjx.ui.SocialActivity;
import com.melnelio.dwjx.ui.course.adapter.CategoryViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindCourseFragment extends BasePagingFragment<CourseCategory> {
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    /**
     * Stores type and position in the arguments under those keys. createInstance builds the
     * fragment with no arguments at all.
     */
    @Deprecated
    public static BaseCompatFragment newInstance(int type, int position) {
        FindCourseFragment findCourseFragment = new FindCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("position", position);
        findCourseFragment.setArguments(bundle);
        return findCourseFragment;
    }

    public static BaseCompatFragment createInstance() {
        return new FindCourseFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off loading further pages. loadData ignores page and pageSize, so a later page
        // would only send the same request again.
        loadMoreEnabled = false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main_course, container, false);
        // The inflated root, not the parent container, is passed to the base class. The base
        // class's return value is dropped, and rootView is what the system receives.
        super.onCreateView(inflater, rootView, savedInstanceState);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After this call the base class owns loading. Each load it starts comes back through the
        // loadData override below.
        setupRecyclerView(mRecyclerView, mSwipeRefresh, new CategoryAdapter());

        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data list. A null entry is skipped, so
                // nothing opens for it.
                CourseCategory category = (CourseCategory) adapter.getData().get(position);
                if (category != null) {
                    CategoryDetailActivity.start(FindCourseFragment.this.getContext(), category.getCatId());
                }
            }
        });
    }

    @Override
    public void loadData(int page, int pageSize, ResponseCallback<List<CourseCategory>> callback) {
        // page and pageSize are not used: every load sends a request built with 0. Item types are
        // stamped only on a successful load that is not a load-more. The callback gets the list
        // and the error either way, so the base class also sees failures.
        CourseApi.getCourseCategories(new ReqCourseCategory(0), (list, error) -> {
            if (error == null && !loadingMore) {
                setCategoryTypes(list);
            }
            callback.onResponse(list, error);
        });
    }

    // odd and even items use different layouts
    private void setCategoryTypes(List<CourseCategory> categories) {
        // A null or empty list is left as it is.
        if (categories == null || categories.isEmpty()) {
            return;
        }

        for (int i = 0; i < categories.size(); i++) {
            CourseCategory category = categories.get(i);
            // Numbering is 1-based. Index 0 gets type 1, index 1 gets type 2, index 2 gets type 1,
            // and so on. These values must match the keys registered in CategoryAdapter, or an
            // item gets no layout.
            if ((i + 1) % 2 == 0) {
                category.setType(2);
            } else {
                category.setType(1);
            }
        }
    }

    @OnClick(R.id.iv_share)
    public void clickShare() {
        // The share data carries the fixed value 6, the app name and an empty third field.
        ShareData shareData = new ShareData(6, getResources().getString(R.string.app_name), "");
        SocialActivity.start(getContext(), shareData);
    }

    /**
     * Maps item type 1 to the odd layout and type 2 to the even layout. It starts with an empty
     * list that the paging base class fills.
     */
    static class CategoryAdapter extends BaseMultiItemQuickAdapter<CourseCategory, CategoryViewHolder> {
        private CategoryAdapter() {
            super(new ArrayList<>());
            addItemType(1, R.layout.item_category_odd);
            addItemType(2, R.layout.item_category_even);
        }

        @RequiresApi(api = 21)
        @Override
        protected void convert(CategoryViewHolder holder, CourseCategory item) {
            bindCategory(holder, item);
        }

        @RequiresApi(api = 21)
        protected void bindCategory(CategoryViewHolder holder, CourseCategory category) {
            // Only adapter position 0 gets top padding on card_view. Every other row is set back
            // to zero because holders are recycled. Without the reset, a view first used for row 0
            // would keep its extra top gap when reused lower down.
            if (holder.getAdapterPosition() == 0) {
                holder.getView(R.id.card_view)
                        .setPadding(0, mContext.getResources().getDimensionPixelOffset(R.dimen.space_8_0), 0, 0);
            } else {
                holder.getView(R.id.card_view).setPadding(0, 0, 0, 0);
            }

            // The same rgb1 value keys the background, cover and play-icon lookups in
            // CategoryColorKeys, so the three drawables for one category are chosen together. Each
            // lookup passes the same third argument.
            String rgb = category.getRgb1();
            holder.setText(R.id.tv_title, category.getName());
            holder.setText(R.id.tv_cover_title, category.getpCatName());

            Integer backgroundResourceId = holder.getRes(CategoryColorKeys.BACKGROUNDS, rgb, "#ae8dd6");
            Integer coverImageResourceId = holder.getRes(CategoryColorKeys.COVERS, rgb, "#ae8dd6");
            Integer iconResourceId = holder.getRes(CategoryColorKeys.PLAY_ICONS, rgb, "#ae8dd6");

            holder.setBackgroundRes(R.id.rl_left, backgroundResourceId);
            holder.setImageResource(R.id.iv_cover, coverImageResourceId);
            holder.setImageResource(R.id.iv_play, iconResourceId);
        }
    }
}
