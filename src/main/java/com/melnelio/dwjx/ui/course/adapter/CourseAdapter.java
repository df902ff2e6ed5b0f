/*
 * Binds each course to a card showing its name, its cover image and, when studied, a mark.
 */
package com.melnelio.dwjx.ui.course.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.R;
import com.melnelio.dwjx.server.bean.course.CourseBean;

import java.util.ArrayList;

/**
 * Course cards: cover, name and a mark on the studied ones.
 */
public class CourseAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public CourseAdapter() {
        super(R.layout.item_course, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseBean item) {
        // setGone shows the studied mark when isStudy is 1 and removes it otherwise.
        holder.setText(R.id.tv_name, item.getCourseName()).setGone(R.id.iv_studied, item.getIsStudy() == 1);
        // Glide ties the cover load to mContext.
        Glide.with(mContext).load(item.getBgUrl()).into((ImageView) holder.getView(R.id.iv_cover));
    }
}
