package com.garnorio.ccpay.widget.video;

/**
 * 视频播放器的操作回调
 */
public interface VideoViewExAction {

    /**
     * 用户要求进入(true)或退出(false)全屏; 实现者调整页面后调用 {@link VideoViewEx#setFullScreen(boolean)}
     */
    void onFullScreenChanged(boolean fullScreen);
}
