/*
 * Wraps a ListView's scroll events so the caller's listener hears every scroll except a bottom hit
 * when no further page is allowed. The view registers itself as the real scroll listener and keeps
 * the caller's listener aside. At the bottom it asks CustomListViewAction.canLoadMore and, if
 * allowed, marks itself refreshing before forwarding. A DataSetObserver on the current adapter
 * clears that flag on any data change or invalidation, and setAdapter moves the observer and
 * clears the flag as well.
 */
package com.garnorio.ccpay.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView (layout_listview_custom) whose scroll listener hears that the bottom is reached only
 * when its action allows the next page; from then until the adapter's data changes it is
 * refreshing.
 */
public class CustomListView extends ListView implements AbsListView.OnScrollListener {
    private CustomListViewAction action;
    private OnScrollListener scrollListener;
    private ListAdapter observedAdapter;
    private boolean refreshing;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refreshing = false;
        }

        @Override
        public void onInvalidated() {
            refreshing = false;
        }
    };

    public CustomListView(Context context) {
        super(context);
        // super is called here because the override below only stores a listener, and this view
        // must be the listener that ListView itself calls.
        super.setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public final void setCustomListViewAction(CustomListViewAction action) {
        this.action = action;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The listener is stored rather than registered, so it gets events only through the
        // forwarding in onScroll and onScrollStateChanged.
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter's observer is removed so that later changes in that adapter no longer
        // clear this list's flag.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter always starts out not refreshing.
        refreshing = false;
        super.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener == null) {
            return;
        }
        // Example: first 10, 5 visible and 15 total is the bottom. An empty list also counts as
        // the bottom, since 0 + 0 == 0.
        boolean atBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        if (atBottom) {
            // The bottom is passed on only when the action allows another page.
            if (action == null || !action.canLoadMore()) {
                // A blocked bottom event is dropped entirely, so the caller's listener never sees
                // that scroll callback.
                return;
            }
            // The flag is set again on every allowed bottom callback, and only the data observer
            // or setAdapter clears it.
            refreshing = true;
        }
        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
}
