/*
 * Wraps a VideoViewEx so that its updateProgress can be posted as a Runnable; each run calls it
 * once.
 */
package com.garnorio.ccpay.widget.video;

/**
 * 定时刷新播放进度
 */
final class VideoProgressRunnable implements Runnable {

    private final VideoViewEx videoView;

    VideoProgressRunnable(VideoViewEx videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        videoView.updateProgress();
    }
}
