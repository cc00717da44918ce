/*
 * Carries one praise status from onStatus to the main thread, where run passes the post id and the
 * already-praised flag unchanged to the view's applyStatus.
 */
package com.garnorio.ccpay.view.praise;

/**
 * 在主线程应用点赞状态
 */
final class PraiseStatusRunnable implements Runnable {

    private final CommunitySubjectPraiseView view;
    private final String id;
    private final boolean alreadyPraised;

    PraiseStatusRunnable(CommunitySubjectPraiseView view, String id, boolean alreadyPraised) {
        this.view = view;
        this.id = id;
        this.alreadyPraised = alreadyPraised;
    }

    @Override
    public void run() {
        view.applyStatus(id, alreadyPraised);
    }
}
