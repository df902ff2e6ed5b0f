package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the BaseRecyclerViewAdapterHelper library's MultiItemEntity: an item that tells
 * {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter} which of its registered
 * layouts it uses.
 */
public interface MultiItemEntity {

    /** The item type, as registered with {@code addItemType(type, layoutResId)}. */
    int getItemType();
}
