package com.chad.library.adapter.base.entity;

/** Stand-in for the BaseRecyclerViewAdapterHelper library's MultiItemEntity: an item with a row type. */
public interface MultiItemEntity {
    int getItemType();
}
