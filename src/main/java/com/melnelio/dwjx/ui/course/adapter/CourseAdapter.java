package com.melnelio.dwjx.ui.course.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.bean.course.CourseBean;

import java.util.ArrayList;

/**
 * Course cards: cover picture, name and a mark on the courses already studied.
 */
public class CourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public CourseAdapter() {
        super(R.layout.item_course, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseBean item) {
        // Lists give the name as "coursename" or as "title"
        String name = TextUtils.isEmpty(item.getCourseName()) ? item.getName() : item.getCourseName();
        holder.setText(R.id.tv_name, name);
        holder.getView(R.id.iv_studied).setVisibility(item.getIsStudy() == 1 ? View.VISIBLE : View.GONE);
        ImageView cover = (ImageView) holder.getView(R.id.iv_cover);
        if (TextUtils.isEmpty(item.getBgUrl())) {
            cover.setImageDrawable(null);
        } else {
            Glide.with(mContext).load(item.getBgUrl()).into(cover);
        }
    }
}
