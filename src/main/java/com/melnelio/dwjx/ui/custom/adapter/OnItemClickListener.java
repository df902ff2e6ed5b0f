package com.melnelio.dwjx.ui.custom.adapter;

/**
 * Click on an item of a grouped list: the group (for TodayCourseAdapter its type, 1 today or 2
 * game) and the item's index inside that group's data.
 */
public interface OnItemClickListener {
    void onItemClick(int groupIndex, int localIndex);
}
