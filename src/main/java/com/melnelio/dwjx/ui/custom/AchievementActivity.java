package com.melnelio.dwjx.ui.custom;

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
import com.melnelio.dwjx.server.CourseApi2;
import com.melnelio.dwjx.server.bean.today.TodayCourseBean;
import com.melnelio.dwjx.ui.course.DownloadActivity;
import com.melnelio.dwjx.util.MTAUtils;

import java.util.ArrayList;

/**
 * The courses the user has studied; a click opens the course again.
 */
public class AchievementActivity extends BaseCompatActivity {

    BaseQuickAdapter<TodayCourseBean, BaseViewHolder> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AchievementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_achievement);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        adapter = new BaseQuickAdapter<TodayCourseBean, BaseViewHolder>(R.layout.item_course_row, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, TodayCourseBean item) {
                helper.setText(R.id.tv_title, item.coursename);
                helper.setText(R.id.tv_sub_title, item.catname);
            }
        };
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> DownloadActivity.startFromPage(this,
                adapter.getItem(position).aid, MTAUtils.FROM_PAGE_ACHIEVEMENT));
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        showLoading(getString(R.string.mine_loading));
        CourseApi2.getLearnList((data, error) -> {
            if (isFinishing()) {
                return;
            }
            hideLoading();
            if (error != null) {
                showMessage(error.getMessage());
                return;
            }
            adapter.setNewData(data == null || data.list == null ? new ArrayList<>() : new ArrayList<>(data.list));
            findViewById(R.id.tv_empty).setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }
}
