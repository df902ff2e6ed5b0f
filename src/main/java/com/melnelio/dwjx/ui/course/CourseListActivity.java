package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseList;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.ArrayList;

/**
 * A titled list of the courses a {@link ReqCourseList} returns (the approval courses when
 * isGetApproval is set), loading the next page when scrolled to the end.
 */
public class CourseListActivity extends BaseCompatActivity {

    static final int PAGE_SIZE = 20;

    final ReqCourseList request = new ReqCourseList();
    BaseQuickAdapter<CourseBean, BaseViewHolder> adapter;
    boolean loading;
    boolean hasMore = true;

    /**
     * The request's fields travel as extras and the request is rebuilt on the other side.
     */
    public static void start(Context context, String title, ReqCourseList req) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("is_get_approval", req.isGetApproval);
        intent.putExtra("search_course_name", req.searchCourseName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        request.isGetApproval = getIntent().getBooleanExtra("is_get_approval", false);
        request.searchCourseName = getIntent().getStringExtra("search_course_name");
        request.limit = PAGE_SIZE;

        adapter = new BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CourseBean item) {
                helper.setText(R.id.tv_title, TextUtils.isEmpty(item.getName()) ? item.getCourseName() : item.getName());
                helper.setText(R.id.tv_sub_title, item.getCatName());
            }
        };
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> DownloadActivity.startFromPage(this,
                adapter.getItem(position).getAid(), MTAUtils.FROM_PAGE_REVIEW));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    /**
     * Asks for the items after those already shown; a page shorter than PAGE_SIZE ends the list.
     */
    void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // page carries the start offset, as BasePagingFragment's loadData(start, ...) gives it.
        request.page = adapter.getData().size();
        CourseApi.getCourseList(request, (list, error) -> {
            loading = false;
            if (isFinishing()) {
                return;
            }
            if (error != null) {
                showMessage(error.getMessage());
                return;
            }
            hasMore = list != null && list.size() >= PAGE_SIZE;
            if (list != null) {
                adapter.addData(list);
            }
            findViewById(R.id.tv_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
