/*
 * Runs a holder's layout reset on the handler's thread when pauseTask stops a task that has not
 * started.
 */
package com.garnorio.ccpay.download;

final class LayoutResetRunnable implements Runnable {

    private final DownloadLayoutHolder layout;

    LayoutResetRunnable(DownloadLayoutHolder layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.resetLayout();
    }

}
