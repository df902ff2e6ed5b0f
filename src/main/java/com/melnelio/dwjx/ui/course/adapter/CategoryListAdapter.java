package com.melnelio.dwjx.ui.course.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.BaseCompatFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.CourseCategory;
import com.melnelio.dwjx.ui.course.helper.CoursePlayHelper;
import com.melnelio.dwjx.ui.course.listener.CategoryHost;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the category list: a category (item type 1) shows its name; a child category (type 2)
 * shows its name, and a click on it loads its courses into a strip below. Loaded lists stay cached
 * by child id, so an ItemUpdateEvent(row index, course index) can mark a course studied.
 */
public class CategoryListAdapter extends BaseQuickAdapter<CourseCategory, BaseViewHolder> {
    private static final Map<Long, List<CourseBean>> courseCache = new HashMap<>();

    private final BaseCompatFragment fragment;
    private final CoursePlayHelper playHelper;

    public CategoryListAdapter(BaseCompatFragment fragment, List<CourseCategory> data, CategoryHost host) {
        super(R.layout.item_category_list, data);
        this.fragment = fragment;
        playHelper = new CoursePlayHelper(fragment);
    }

    public static Map<Long, List<CourseBean>> getCourseCache() {
        return courseCache;
    }

    public void clearCache() {
        courseCache.clear();
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseCategory item) {
        boolean isCategory = item.getItemType() == 1;
        holder.setText(R.id.tv_title, item.getName()).setText(R.id.tv_content, item.getName())
                .setGone(R.id.tv_title, isCategory).setGone(R.id.tv_content, !isCategory);
        holder.getView(R.id.tv_content).setOnClickListener(v -> loadCourses(item.getCatId()));
        List<CourseBean> courses = isCategory ? null : courseCache.get(item.getCatId());
        RecyclerView courseList = holder.getView(R.id.rv_course);
        courseList.setVisibility(courses == null ? View.GONE : View.VISIBLE);
        if (courses == null) {
            return;
        }
        if (courseList.getAdapter() == null) {
            courseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            courseList.setAdapter(new CourseAdapter());
        }
        CourseAdapter adapter = (CourseAdapter) courseList.getAdapter();
        // Category position = the row's data index, position = the course's index in the cached list
        adapter.setOnItemClickListener((a, view, position) -> playHelper.playAtPosition(adapter.getItem(position),
                holder.getAdapterPosition() - getHeaderLayoutCount(), position, -1, MTAUtils.FROM_PAGE_FIND));
        adapter.setNewData(courses);
    }

    private void loadCourses(long catId) {
        CourseApi.getCategoryDetail(catId, (result, error) -> {
            if (error != null) {
                fragment.showToast(error.getMessage());
            } else {
                courseCache.put(catId, result.getCourseList());
                notifyDataSetChanged();
            }
        });
    }
}
