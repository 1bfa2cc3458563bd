/*
 * Holds the item list for adapters built on AbsAdapter and reports its size as the item count,
 * which is 0 before any data is set; subclasses read rows with getItem.
 */
package com.selmevia.app.ui.base;

import android.content.Context;

import com.selmevia.base.abs.AbsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 列表适配器基类，持有数据列表（保持调用方传入的列表引用）
 */
public abstract class BaseAdapter<T> extends AbsAdapter {

    /** 列表数据 */
    private List<T> mDataSet;
    /** 标记对象 */
    private Object mTag;

    public BaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * 数据总数
     */
    public int getCount() {
        return mDataSet == null ? 0 : mDataSet.size();
    }

    /**
     * 设置新的数据（保留列表引用，null 视为空列表）
     */
    public void setData(List<T> data) {
        // The caller's list itself is kept, so later edits to it appear on screen only after a
        // notify call; null becomes an empty list.
        mDataSet = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    /**
     * 当前数据
     */
    public List<T> getData() {
        if (mDataSet == null) {
            mDataSet = new ArrayList<>();
        }
        return mDataSet;
    }

    /**
     * 某个位置的数据
     */
    public T getItem(int position) {
        return mDataSet.get(position);
    }

    /**
     * 追加一条数据
     */
    public void addItem(T item) {
        getData().add(item);
        // Only the new last slot is notified; for example, 3 items become 4 and position 3 is
        // reported as inserted.
        notifyItemInserted(getCount() - 1);
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
