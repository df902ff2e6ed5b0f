/*
 * Row holder for the category lists that hands its colour look-ups on to CommUtils.
 */
package com.melnelio.dwjx.ui.course.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melnelio.dwjx.util.CommUtils;

import java.util.Map;

/**
 * Row holder of the category lists, with their colour look-ups.
 */
public class CategoryViewHolder extends BaseViewHolder {

    public CategoryViewHolder(View view) {
        super(view);
    }

    /**
     * Returns whatever CommUtils.getRes gives for the same table, rgb key and default.
     */
    public int getRes(Map<String, Integer> table, String rgb, String defaultColor) {
        return CommUtils.getRes(table, rgb, defaultColor);
    }

    public int parseColor(String color) {
        return CommUtils.parseColor(color);
    }
}
