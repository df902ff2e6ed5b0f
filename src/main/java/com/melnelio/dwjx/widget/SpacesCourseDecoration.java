package com.melnelio.dwjx.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same space around every item of a course list, half on each side, so two neighbours
 * are one space apart.
 */
public class SpacesCourseDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesCourseDecoration(int spacePx) {
        this.space = spacePx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
