/*
 * Carries a section id and a follow state into a task posted to the view, so applyState runs on
 * the view's thread instead of the broadcasting thread.
 */
package com.garnorio.ccpay.view.attention;

/**
 * 在主线程应用关注状态
 */
final class FollowStateRunnable implements Runnable {

    private final PlateDetailAttentionView view;
    private final String id;
    private final boolean following;

    FollowStateRunnable(PlateDetailAttentionView view, String id, boolean following) {
        this.view = view;
        this.id = id;
        this.following = following;
    }

    @Override
    public void run() {
        view.applyState(id, following);
    }
}
