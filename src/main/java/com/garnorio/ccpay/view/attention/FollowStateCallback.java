/*
 * Shared callback for the section's follow requests. A Boolean result sets the button state, an
 * error shows the server's message, and the end clears the view's request so another click is
 * accepted.
 */
package com.garnorio.ccpay.view.attention;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 关注相关请求的回调: 查询结果设置关注状态, 失败时提示服务器的消息, 结束后允许再次点击。
 * 关注和取消关注的状态变化经 InfoBroadcaster 到达视图。
 */
final class FollowStateCallback extends NoOpListener {

    private final PlateDetailAttentionView view;

    FollowStateCallback(PlateDetailAttentionView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(Object result) {
        Object value = ((Pair) result).second;
        // A result whose second value is not a Boolean leaves the shown state as it is.
        if (value instanceof Boolean) {
            view.setFollowing(((Boolean) value).booleanValue());
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showShort(view.getContext(), msg);
    }

    @Override
    public void onFinish() {
        view.request = null;
    }
}
