/*
 * Overrides only onError and onFinish and leaves the rest to NoOpListener, because a successful
 * praise reaches the view through its status listener. Clearing praiseRequest is what reopens the
 * view's onClick guard.
 */
package com.garnorio.ccpay.view.praise;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 帖子点赞请求的回调: 失败时提示服务器的消息, 结束后允许再次点击
 */
final class SubjectPraiseCallback extends NoOpListener {

    private final CommunitySubjectPraiseView view;

    SubjectPraiseCallback(CommunitySubjectPraiseView view) {
        this.view = view;
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showShort(view.getContext(), msg);
    }

    @Override
    public void onFinish() {
        view.praiseRequest = null;
    }
}
