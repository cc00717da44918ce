/*
 * Carries one praise status from onStatus to the main thread, where run passes the comment id and
 * the already-praised flag unchanged to the layout's applyPraise.
 */
package com.garnorio.ccpay.widget.community;

/**
 * 在主线程应用评论的点赞状态
 */
final class CommentPraiseRunnable implements Runnable {

    private final CommunityCommentLayout layout;
    private final String id;
    private final boolean alreadyPraised;

    CommentPraiseRunnable(CommunityCommentLayout layout, String id, boolean alreadyPraised) {
        this.layout = layout;
        this.id = id;
        this.alreadyPraised = alreadyPraised;
    }

    @Override
    public void run() {
        layout.applyPraise(id, alreadyPraised);
    }
}
