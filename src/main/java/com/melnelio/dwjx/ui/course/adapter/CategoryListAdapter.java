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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the category list: a category row (item type 1) shows the category's name, a child row
 * (item type 2) shows a child category whose name, when clicked, loads that child's courses and
 * shows them in the row as a horizontal strip of course cards.
 * <p>
 * Loaded course lists are kept in a static cache under the child category id, so an
 * {@code ItemUpdateEvent(row data index, course index, ...)} can mark a course studied. A course
 * click therefore opens the course with the row's data index as category position and the course's
 * index as position.
 */
public class CategoryListAdapter extends BaseQuickAdapter<CourseCategory, BaseViewHolder> {
    private static final Map<Long, List<CourseBean>> courseCache = new HashMap<>();

    private final BaseCompatFragment fragment;
    /** The activity the list is a page of, or null when the fragment stands alone. */
    private final CategoryHost host;
    private final CoursePlayHelper playHelper;

    public CategoryListAdapter(BaseCompatFragment fragment, List<CourseCategory> data, CategoryHost host) {
        super(R.layout.item_category_list, data);
        this.fragment = fragment;
        this.host = host;
        this.playHelper = new CoursePlayHelper(fragment);
    }

    /** Course lists of the child categories loaded so far, by child category id. */
    public static Map<Long, List<CourseBean>> getCourseCache() {
        return courseCache;
    }

    public void clearCache() {
        courseCache.clear();
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseCategory item) {
        boolean isCategory = item.getItemType() == 1;
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_content, item.getName());
        holder.getView(R.id.tv_title).setVisibility(isCategory ? View.VISIBLE : View.GONE);
        View content = holder.getView(R.id.tv_content);
        content.setVisibility(isCategory ? View.GONE : View.VISIBLE);
        content.setOnClickListener(isCategory ? null : v -> loadCourses(holder, item));

        RecyclerView courseList = (RecyclerView) holder.getView(R.id.rv_course);
        List<CourseBean> courses = isCategory ? null : courseCache.get(item.getCatId());
        if (courses == null) {
            courseList.setVisibility(View.GONE);
            return;
        }
        CourseAdapter courseAdapter = (CourseAdapter) courseList.getAdapter();
        if (courseAdapter == null) {
            courseList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            courseAdapter = new CourseAdapter();
            courseList.setAdapter(courseAdapter);
        }
        courseAdapter.setOnItemClickListener((adapter, view, position) ->
                playCourse(holder, (CourseBean) adapter.getItem(position), position));
        courseAdapter.setNewData(courses);
        courseList.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the child category's courses once; later clicks show the cached list.
     */
    private void loadCourses(BaseViewHolder holder, CourseCategory child) {
        if (courseCache.containsKey(child.getCatId())) {
            notifyRow(holder);
            return;
        }
        CourseApi.getCategoryDetail(child.getCatId(), (result, error) -> {
            if (!fragment.isAdded()) {
                return;
            }
            if (error != null) {
                fragment.showToast(error.getMessage());
                return;
            }
            List<CourseBean> courses = result == null ? null : result.getCourseList();
            courseCache.put(child.getCatId(), courses == null ? new ArrayList<>() : courses);
            notifyRow(holder);
        });
    }

    private void notifyRow(BaseViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }

    private void playCourse(BaseViewHolder holder, CourseBean course, int coursePosition) {
        int rowPosition = holder.getAdapterPosition();
        if (course == null || rowPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // Category position = the row's index in getData(), position = the course's index in
        // the cached list; the course type is not known here.
        playHelper.playAtPosition(course, rowPosition - getHeaderLayoutCount(), coursePosition, -1, MTAUtils.FROM_PAGE_FIND);
    }
}
