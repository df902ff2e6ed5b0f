package com.melnelio.dwjx.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the space on each side of every item, so neighbours are one space apart.
 */
public class SpacesCourseDecoration extends RecyclerView.ItemDecoration {
    private final int half;

    public SpacesCourseDecoration(int spacePx) {
        half = spacePx / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
