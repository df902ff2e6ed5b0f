/*
 * Pages through the courses that a single ReqCourseList describes, appending each page to the
 * adapter and asking for the next one when the list can scroll no further down. The loading and
 * hasMore flags keep at most one request in flight and stop requesting after a short or failed
 * page. Only the title and isGetApproval travel in the intent; onCreate sets the request's
 * isGetApproval from the extra. Subclasses can override the tracking page passed on a click, and
 * how a page is loaded and shown.
 */
package com.melnelio.dwjx.ui.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.BaseCompatActivity;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.base.server.ServerError;
import com.melnelio.dwjx.server.CourseApi;
import com.melnelio.dwjx.server.bean.course.CourseBean;
import com.melnelio.dwjx.server.bean.course.req.ReqCourseList;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of the courses a {@link ReqCourseList} returns (the approval courses when
 * isGetApproval is set), the next page loaded at the end; a click opens the course.
 */
public class CourseListActivity extends BaseCompatActivity {

    /**
     * The same request is reused for every page; only start changes between requests.
     */
    final ReqCourseList request = new ReqCourseList();
    BaseQuickAdapter<CourseBean, BaseViewHolder> adapter;
    boolean loading;
    protected boolean hasMore = true;

    public static void start(Context context, String title, ReqCourseList req) {
        context.startActivity(new Intent(context, CourseListActivity.class).putExtra("title", title)
                .putExtra("is_get_approval", req.isGetApproval));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        request.isGetApproval = getIntent().getBooleanExtra("is_get_approval", false);
        adapter = new BaseQuickAdapter<CourseBean, BaseViewHolder>(R.layout.item_course_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, CourseBean item) {
                helper.setText(R.id.tv_title, item.getName()).setText(R.id.tv_sub_title, item.getCatName());
            }
        };
        // Opens the clicked course through DownloadActivity, passing its aid and getFromPage().
        adapter.setOnItemClickListener((quickAdapter, view, position) -> DownloadActivity.startFromPage(this,
                adapter.getItem(position).getAid(), getFromPage()));
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list can scroll no further down.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        loadNextPage();
    }

    protected int getFromPage() {
        return MTAUtils.FROM_PAGE_REVIEW;
    }

    /** Asks for the courses after those shown; a short page ends the list. */
    protected void loadNextPage() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // start is the number of courses already shown: with 20 shown, the next request asks from
        // 20.
        request.start = adapter.getData().size();
        CourseApi.getCourseList(request, (list, error) -> {
            loading = false;
            // A failed request gives a null list, so hasMore also turns false and nothing more
            // loads. A page shorter than request.limit, such as 12 courses against a limit of 20,
            // ends the list.
            hasMore = list != null && list.size() >= request.limit;
            showPage(list, error);
        });
    }

    protected void showPage(List<CourseBean> list, ServerError error) {
        // On error nothing is added and the empty view keeps its current state.
        if (error != null) {
            showMessage(error.getMessage());
            return;
        }
        adapter.addData(list);
        // The empty view shows only while no course has been loaded at all.
        findViewById(R.id.tv_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
