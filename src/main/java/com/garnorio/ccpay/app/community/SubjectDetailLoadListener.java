/*
 * Handles the subject-detail request for CommunitySubjectDetailActivity. The subject from the
 * activity's detailTask goes to the fragment's header, and its first page of comments goes to the
 * list keyed by the subject's id, before attachContext and hideLoading reveal them. Errors and a
 * missing subject show the load-fail layout, and onFinish clears detailTask when the request ends.
 */
package com.garnorio.ccpay.app.community;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.Subject;
import com.garnorio.ccpay.forum.task.SubjectDetailTask;

/**
 * 帖子详情加载回调: 帖子交给头部, 第一页评论交给列表
 */
final class SubjectDetailLoadListener extends NoOpListener {

    private final CommunitySubjectDetailActivity activity;

    SubjectDetailLoadListener(CommunitySubjectDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A composite request succeeds even when its parts fail, so a missing subject counts as a
     * failed load.
     */
    @Override
    public void onSuccess(Object result) {
        SubjectDetailTask task = activity.detailTask;
        // Returns when the screen is closing or detailTask has already been cleared.
        if (activity.isFinishing() || task == null) {
            return;
        }
        Subject subject = task.getSubject();
        if (subject == null) {
            activity.loadingLayout.showLoadFail("帖子不存在或已被删除");
            return;
        }
        activity.detailFragment.setSubjectData(task.getComments(), subject.subjectId);
        activity.detailFragment.setHeaderData(subject);
        activity.detailFragment.attachContext(activity.mContext);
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
        activity.detailTask = null;
    }
}
