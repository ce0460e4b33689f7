package com.telnerex.module_base.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the item count and item views for a wheel widget. A reusable convertView may be passed
 * in, so an implementation must fully rebind whatever view it returns.
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the  count of wheel items
     */
    int getItemsCount();


    /**
     * 得到指定位置的item
     * @param index item的位置
     * @param convertView 可复用的view
     * @param parent item的父类
     * @return item对应的view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 得到空的item
     * @param convertView item对应的view
     * @param parent item的父类
     * @return convertView
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册 DataSetObserver
     * @param observer 数据集观察者
     */
    void registerDataSetObserver(DataSetObserver observer);


    /**
     * 反注册 DataSetObserver
     * @param observer 数据集观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
