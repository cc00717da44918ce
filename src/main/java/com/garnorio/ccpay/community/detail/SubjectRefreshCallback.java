/*
 * Callback for the load-more comment request held in SubjectDetailFragment.listLoader. It appends
 * the returned comments and stops paging when a batch is not exactly 10. onFinish hides the footer
 * and clears listLoader so onLoadMore can start again.
 */
package com.garnorio.ccpay.community.detail;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

/**
 * 上拉加载更多回调
 *
 */
final class SubjectRefreshCallback extends NoOpListener {

    private SubjectDetailFragment owner;

    SubjectRefreshCallback(SubjectDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object bundle) {
        if (!owner.isFinishing()) {
            List comments = owner.listLoader.getComments();
            // 增加数据
            owner.addItems(comments);
            owner.notifyDataSetChanged();
            // Exactly 10 comments keep the listener, while any other count, such as 6, detaches
            // it.
            if (10 != comments.size()) {
                owner.detachScrollListener();
            }
        }
    }

    @Override
    public final void onFinish() {
        if (!owner.isFinishing()) {
            SubjectDetailFragment.hideFooter(owner);
        }
        // Cleared even when finishing, so the guard in onLoadMore is released.
        owner.listLoader = null;
    }
}
