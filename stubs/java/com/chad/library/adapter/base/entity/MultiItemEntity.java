package com.chad.library.adapter.base.entity;

/**
 * Small replacement written for this project: the BaseRecyclerViewAdapterHelper 2.x library
 * (support-library era) is not served, so only what the code here calls is kept.
 *
 * An item of a BaseMultiItemQuickAdapter; its type picks the row layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
