package com.garnorio.ccpay.widget;

/**
 * Asked by a CustomListView, when its bottom is reached, whether the next page may load.
 */
public interface CustomListViewAction {

    /**
     * Returning false keeps the bottom scroll from reaching the list's outer listener.
     */
    public boolean canLoadMore();
}
