/*
 * Callback for the first-load or refresh request held in owner.loader. onSuccess reads the
 * subjects back from owner.loader, so it needs onFinish, which nulls that field, to run after it.
 * Each UI step is skipped once the fragment is finishing.
 */
package com.garnorio.ccpay.community.detail;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

/**
 * 加载数据回调
 *
 */
final class PostLoadCallback extends NoOpListener {

    private CommunityListFragment owner;

    PostLoadCallback(CommunityListFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object bundle) {
        // Stops views from being updated on a fragment that is closing.
        if (!owner.isFinishing()) {
            List subjects = owner.loader.getSubjects();
            // 增加数据
            owner.addItems(subjects);
            owner.notifyDataSetChanged();
            // Exactly 10 subjects attach the scroll listener. For example, 10 attach it and 4 do
            // not.
            if (10 == subjects.size()) {
                owner.attachScrollListener();
            }

            // 检查空视图
            if (owner.isEmpty()) {
                // The two listed categories name what is missing; other categories show an empty
                // message, as the all tab's first load does.
                if ("v3-video-new".equals(owner.category)) {
                    // 列表为空,显示空视图
                    owner.showError("\u6682\u65e0\u89c6\u9891\u8d34~");
                } else if ("v3-recommend-new".equals(owner.category)) {
                    owner.showError("\u6682\u65e0\u7cbe\u534e\u8d34~");
                } else {
                    owner.showError("");
                }
            } else {
                // Loading is hidden only when items exist, because showError handles the empty
                // case.
                owner.hideLoading();
            }
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        if (!owner.isFinishing()) {
            // On failure the empty view is shown, whatever the error code.
            owner.showEmpty();
        }
    }

    @Override
    public final void onFinish() {
        // Clearing loader here, on success or error, lets requestData start again.
        owner.loader = null;
    }
}
