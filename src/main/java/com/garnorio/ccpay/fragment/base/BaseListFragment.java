/*
 * Binds a ListView found by id name, owns the ArrayList behind its adapter, and calls onLoadMore
 * when a scroll reaches the end. The item helpers guard against a released list. releaseData
 * clears the footer, listener, adapter and data in that order.
 */
package com.garnorio.ccpay.fragment.base;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garnorio.ccpay.adapter.BaseListAdapter;
import com.garnorio.ccpay.adapter.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的一些基本处理
 *
 */
public abstract class BaseListFragment extends BaseLoadingFragment {
    public ListView listView;
    private BaseListAdapter adapter;
    public ArrayList dataList;

    @Override
    protected void bindViews(View view) {
        int listViewId = CommonUtils.getResourceId(activity, getListViewIdName(), "id");
        listView = (ListView) view.findViewById(listViewId);
        // On older Android versions, footer views must be added before setAdapter, so this hook
        // runs first.
        onListViewCreated(listView);
        // dataList exists before createAdapter, so the adapter can be built around it.
        dataList = new ArrayList<>();
        adapter = createAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected String getLayoutName() {
        return "layout_listview";
    }

    protected abstract BaseListAdapter createAdapter();

    protected String getListViewIdName() {
        return "layout_listview";
    }

    protected void onListViewCreated(ListView listView) {

    }

    @Override
    protected String getLoadingLayoutName() {
        return "layout_listview";
    }

    public final void addItems(List list) {
        if (dataList != null) {
            dataList.addAll(list);
        }
    }

    protected final void addItem(Object item) {
        if (dataList != null) {
            dataList.add(item);
        }
    }

    protected final void clearItems() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    protected final List getItems() {
        // After release this returns a fresh empty list; items added to it are not kept.
        return (dataList == null) ? new ArrayList() : dataList;
    }

    public final boolean isEmpty() {
        return (dataList == null || dataList.isEmpty());
    }

    protected final int getItemCount() {
        return (dataList == null ? 0 : dataList.size());
    }

    protected final int getPageCount() {
        // Integer division by ten plus one: 0 items gives 1, 25 gives 3, and 30 gives 4.
        return dataList.size() / 10 + 1;
    }

    /**
     * 返回键监听
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        if (adapter != null) {
            BaseListAdapter.isEditable();
        }
        return super.onBackPressed();
    }

    public final void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public final void attachScrollListener() {
        if (listView != null) {
            listView.setOnScrollListener(this);
        }
    }

    public final void detachScrollListener() {
        if (listView != null) {
            listView.setOnScrollListener(null);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last item is on screen: for example, first 15 plus visible 5 equals total
        // 20, and an empty list gives 0 + 0 = 0. It fires on each scroll callback at the end, so
        // onLoadMore may run repeatedly.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            onLoadMore();
        }
    }

    /**
     * 滚动到列表底部时的回调
     */
    protected void onLoadMore() {

    }

    protected void onRefresh() {

    }

    @Override
    protected final void releaseData() {
        // Footer release runs first, while listView is still set.
        releaseListResources();
        detachScrollListener();
        if (listView != null) {
            listView.setAdapter(null);
            listView = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
        if (adapter != null) {
            adapter.recycle();
            adapter = null;
        }
    }

    protected abstract void releaseListResources();
}
