/*
 * Item listener: clicks report a position, long clicks a view id.
 */
package com.galdarix.intelligent_community.widget.recycleview;

public interface OnItemClickListener<T>
{
    void onItemClick(int position);
    boolean onItemLongClick(int viewId);
}
