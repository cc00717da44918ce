/*
 * Turns the result of a floor-detail request into screen state for
 * CommunitySubjectFloorDetailActivity. On success it takes the comment and its first replies from
 * the activity's floorTask, stores the commenter's user id and hands both to the comment fragment
 * before loading is hidden. Any failure shows the load-fail layout, and the activity's floorTask,
 * shared with this listener, is cleared when the request ends.
 */
package com.garnorio.ccpay.app.community;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.forum.task.CommentDetailTask;

/**
 * 楼层详情加载回调: 评论和第一页回复交给列表
 */
final class FloorDetailLoadListener extends NoOpListener {

    private final CommunitySubjectFloorDetailActivity activity;

    FloorDetailLoadListener(CommunitySubjectFloorDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A composite request succeeds even when its parts fail, so a missing comment counts as a
     * failed load.
     */
    @Override
    public void onSuccess(Object result) {
        CommentDetailTask task = activity.floorTask;
        // A closing screen or an already cleared task leaves nothing to fill, so the result is
        // dropped.
        if (activity.isFinishing() || task == null) {
            return;
        }
        Comment comment = task.getInfo();
        if (comment == null) {
            activity.loadingLayout.showLoadFail("评论不存在或已被删除");
            return;
        }
        activity.commentUserId = comment.user.userId;
        activity.commentFragment.setCommentData(comment, task.getItems());
        activity.commentFragment.attachContext(activity.mContext);
        activity.hideLoading();
    }

    @Override
    public void onError(int code, String msg) {
        if (!activity.isFinishing()) {
            activity.loadingLayout.showLoadFail(msg);
        }
    }

    @Override
    public void onFinish() {
        activity.floorTask = null;
    }
}
