/*
 * Shows course search results in a two-column grid under a header titled "搜索", loading pages from
 * CourseApi.getCourseList with the keyword set by search(). Nothing loads on its own: search()
 * stores the keyword on the shared request and calls refresh(), and the paging base class then
 * calls loadData with each page's start and limit. Tapping a course passes it to CoursePlayHelper
 * to play.
 */
package com.melnelio.dwjx.ui.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.melnelio.dwjx.BasePagingFragment;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ResponseCallback;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseList;
import com.melnelio.dwjx.ui.course.adapter.CourseAdapter;
import com.melnelio.dwjx.ui.course.helper.CoursePlayHelper;
import com.melnelio.dwjx.util.MTAUtils;
import com.melnelio.dwjx.widget.SpacesCourseDecoration;

import java.util.List;

/**
 * 搜索结果页
 */

public class CourseSearchResultFragment extends BasePagingFragment<CourseBean> {
    public static CourseSearchResultFragment newInstance() {
        return new CourseSearchResultFragment();
    }

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    CoursePlayHelper presenter;

    CourseAdapter adapter;
    ReqCourseList request = new ReqCourseList();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With autoLoad false, the first load is left to the refresh() in search() rather than
        // happening when the view is set up.
        autoLoad = false;
        presenter = new CoursePlayHelper(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_course_search_result, container, false);
        // The base class gets the inflated root, not the original container, so the views bound
        // from this layout exist before onViewCreated uses them.
        super.onCreateView(inflater, root, savedInstanceState);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Items are spaced by the space_3_0 dimension, converted to whole pixels.
        mRecyclerView.addItemDecoration(new SpacesCourseDecoration( getResources().getDimensionPixelOffset(R.dimen.space_3_0)));
        adapter = new CourseAdapter();
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_search_result_title,null);
        TextView title = header.findViewById(R.id.tv_title);
        title.setText("搜索");
        adapter.addHeaderView(header);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> {
            CourseBean item = adapter.getItem(position);
            // getItem can return null for a position with no item, and then the click does
            // nothing.
            if (item != null) {
                presenter.play(item, MTAUtils.FROM_PAGE_OTHER);
            }
        });
        // Hands the list, refresh layout and adapter to the paging base class, which calls
        // loadData for each page.
        setupRecyclerView(mRecyclerView, mSwipeRefreshLayout, adapter);
    }

    @Override
    public void loadData(int start, int limit, final ResponseCallback<List<CourseBean>> callback) {
        // One request object serves every page, so the keyword from search() stays set while
        // paging; only start and limit change per call.
        request.start = start;
        request.limit = limit;
        CourseApi.getCourseList(request, callback);
    }

    public void search(String keyWord) {
        // A null or empty keyword is stored as given, and refresh() then reloads the list with it.
        request.searchCourseName = keyWord;
        refresh();
    }
}
