/*
 * Handles the first-page OrderList load for the fragment. On success it appends the loader's items
 * and decides whether more pages may load; on error it shows the empty state and toasts the
 * message. UI steps are skipped once the fragment is finishing.
 */
package com.garnorio.ccpay.changelog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

import java.util.List;

final class FirstPageCallback extends NoOpListener {
    private ConsumeDetailFragment fragment;

    FirstPageCallback(ConsumeDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        if (!fragment.isFinishing()) {
            List itemList = fragment.firstLoader.getItems();
            fragment.addItems(itemList);
            fragment.notifyDataSetChanged();

            // A full page of 10 allows more pages; 7 items leaves load-more off.
            if (10 == itemList.size()) { // 允许加载更多
                fragment.attachScrollListener();
            }

            if (fragment.isEmpty()) {
                fragment.showError("暂无消费明细~");
            } else {
                fragment.hideLoading();
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        if (!fragment.isFinishing()) {
            fragment.showEmpty();
            ToastUtil.showShort(fragment.activity, message);
        }
    }

    @Override
    public void onFinish() {
        fragment.firstLoader = null;
    }
}
