/*
 * Callback for the comment request started by SubjectDetailFragment.changeSortOrder and held in
 * refreshLoader. On success it reads the comments back from owner.refreshLoader, adds them,
 * updates the no-comment label and hides loading. On error it shows the empty view. onFinish
 * clears refreshLoader afterwards.
 */
package com.garnorio.ccpay.community.detail;

import com.garnorio.ccpay.api.NoOpListener;

import java.util.List;

/**
 * 切换排序后加载评论的回调
 *
 */
final class SubjectLoadCallback extends NoOpListener {

    private SubjectDetailFragment owner;

    SubjectLoadCallback(SubjectDetailFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onSuccess(Object bundle) {
        // The NoOpListener base is called before the fragment is checked for finishing.
        super.onSuccess(bundle);
        if (!owner.isFinishing()) {
            List comments = owner.refreshLoader.getComments();
            // 增加数据
            owner.addItems(comments);
            // 设置是否显示无评论
            owner.setNoCommentVisible(owner.isEmpty());
            owner.notifyDataSetChanged();
            // Exactly 10 comments attach the scroll listener. For example, 3 leave it detached.
            if (10 == comments.size()) {
                owner.attachScrollListener();
            }
            // Loading is hidden even when the list is empty, because the no-comment label covers
            // that case.
            owner.hideLoading();
        }
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        super.onError(errorCode, errorMsg);
        if (!owner.isFinishing()) {
            // On failure the empty view is shown, whatever the error code.
            owner.showEmpty();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Cleared after success or error, so changeSortOrder's callback always finds the current
        // request.
        owner.refreshLoader = null;
    }
}
