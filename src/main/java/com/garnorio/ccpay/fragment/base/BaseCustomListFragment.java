/*
 * Narrows the footer list to a CustomListView and routes its load-more question through the
 * fragment. onListViewCreated registers the fragment as the view's action, and canLoadMore
 * forwards to whatever listener was set with setCustomListViewAction. On release both references
 * are dropped before onReleaseCustomList runs, the last hook in the chain that starts at
 * BaseFragment.onDestroy.
 */
package com.garnorio.ccpay.fragment.base;

import android.widget.ListView;

import com.garnorio.ccpay.widget.CustomListView;
import com.garnorio.ccpay.widget.CustomListViewAction;

/**
 * 自定义ListView
 *
 */
public abstract class BaseCustomListFragment extends BaseFooterListFragment implements CustomListViewAction {
    // 自定义列表
    private CustomListView customListView;
    private CustomListViewAction customListViewAction;

    @Override
    protected void onListViewCreated(ListView listView) {
        super.onListViewCreated(listView);
        // Only a CustomListView gets the action registered. With a plain ListView, customListView
        // stays null and isRefreshing returns false.
        if (listView instanceof CustomListView) {
            customListView = (CustomListView) listView;
            customListView.setCustomListViewAction(this);
        }
    }

    @Override
    protected final String getLayoutName() {
        return "layout_listview_custom";
    }

    @Override
    protected final String getListViewIdName() {
        return "layout_listview_custom";
    }

    @Override
    protected final String getLoadingLayoutName() {
        return "layout_listview_custom";
    }

    @Override
    public final boolean canLoadMore() {
        return customListViewAction != null && customListViewAction.canLoadMore();
    }

    public final void setCustomListViewAction(CustomListViewAction listener) {
        customListViewAction = listener;
    }

    public final boolean isRefreshing() {
        return customListView != null && customListView.isRefreshing();
    }


    @Override
    protected final void onReleaseFooter() {
        customListView = null;
        customListViewAction = null;
        onReleaseCustomList();
    }

    protected abstract void onReleaseCustomList();
}
