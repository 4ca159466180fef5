package com.galdarix.intelligent_community.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the views a WheelView shows by index, 0 to getItemsCount()-1. convertView may be an
 * earlier view to reuse.
 */
public interface WheelViewAdapter {
    /**
     * 获取数据个数
     *
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * 获得实际对象的控件item.
     */
    View getItem(int index, View convertView, ViewGroup parent);


    /**
     * 当条目少时 获取空的View对象
     *
     */
    View getEmptyItem( View convertView, ViewGroup parent);

    /**
     * 注册观察数据集 Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the observer to be registered
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销观察数据集
     *
     * @param observer the observer to be unregistered
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
