/*
 * Appends each following page to the fragment and ends paging once a page comes back short.
 */
package com.garnorio.ccpay.changelog;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

final class NextPageCallback extends NoOpListener {
    private ConsumeDetailFragment fragment;

    NextPageCallback(ConsumeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (!fragment.isFinishing()) {
            List itemList = fragment.nextLoader.getItems();
            fragment.addItems(itemList);
            fragment.notifyDataSetChanged();

            // For example, 4 items means this was the last page, so scrolling no longer triggers
            // onLoadMore.
            if (10 != itemList.size()) { // 全部加载完成
                fragment.detachScrollListener();
            }
        }
    }

    @Override
    public void onFinish() {
        if (!fragment.isFinishing()) {
            fragment.hideFooter();
        }
        // Cleared even when finishing, so onLoadMore can start the next page.
        fragment.nextLoader = null;
    }
}
