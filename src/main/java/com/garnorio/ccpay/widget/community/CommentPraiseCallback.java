/*
 * Overrides only onError and onFinish and leaves the rest to NoOpListener, because a successful
 * praise reaches the layout through its status listener. Clearing praiseRequest is what reopens
 * the layout's onClick guard.
 */
package com.garnorio.ccpay.widget.community;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 评论点赞请求的回调: 失败时提示服务器的消息, 结束后允许再次点击
 */
final class CommentPraiseCallback extends NoOpListener {

    private final CommunityCommentLayout layout;

    CommentPraiseCallback(CommunityCommentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showShort(layout.getContext(), msg);
    }

    @Override
    public void onFinish() {
        layout.praiseRequest = null;
    }
}
