package com.melnelio.dwjx.ui.custom.adapter;

/**
 * Click on a today card: its list (1 today, 2 game) and its index in that list's data.
 */
public interface OnItemClickListener {
    void onItemClick(int groupIndex, int localIndex);
}
