/*
 * Callback for the load-more request held in owner.refreshLoader. It appends the returned subjects
 * and stops further loading when a batch is not exactly 10. onFinish hides the footer and clears
 * refreshLoader so onLoadMore can fire again.
 */
package com.garnorio.ccpay.community.detail;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

/**
 * 加载更多回调
 *
 */
final class PostRefreshCallback extends NoOpListener {

    private CommunityListFragment owner;

    PostRefreshCallback(CommunityListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object bundle) {
        if (!owner.isFinishing()) {
            List subjects = owner.refreshLoader.getSubjects();
            // 增加数据
            owner.addItems(subjects);
            owner.notifyDataSetChanged();
            // Any count but 10 detaches the listener. For example, 7 results end paging, while 10
            // keep it.
            if (10 != subjects.size()) {
                owner.detachScrollListener();
            }
        }
    }

    @Override
    public final void onFinish() {
        if (!owner.isFinishing()) {
            CommunityListFragment.hideFooter(owner);
        }
        // Cleared even when the fragment is finishing, so the guard in onLoadMore never stays
        // blocked.
        owner.refreshLoader = null;
    }
}
