/*
 * Supplies a ListView adapter skeleton: getView reuses the recycled row or asks the subclass's
 * createView for a new one, then always calls bindView to fill it for that position. Subclasses
 * read the shared items list and mContext directly, and recycle releases both once the list is
 * done.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 基础的ListView适配器
 *
 */
public abstract class BaseListAdapter extends BaseAdapter {
    /**
     * Subclasses cast each element to their own bean type. The caller's list is held, not copied,
     * so recycle empties the caller's list too.
     */
    protected List items; // 数据
    protected Context mContext; // Context

    public BaseListAdapter(Context context, List list) {
        this.items = list;
        this.mContext = context;
    }

    /**
     * 创建View
     */
    public abstract View createView(Context context, int position);

    /**
     * 绑定View
     */
    public abstract void bindView(Context context, int position, View view);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = createView(mContext, position);
        } else {
            view = convertView;
        }

        // 绑定数据
        bindView(mContext, position, view);
        return view;
    }

    /**
     * 释放对此的数据引用
     */
    public void recycle() {
        // After this, items and mContext are null, so the adapter must not be counted, shown or
        // bound again.
        mContext = null;
        if (items != null) {
            this.items.clear();
            this.items = null;
        }
    }

    public static boolean isEditable() {
        return false;
    }
}
