/*
 * Delivers the paused event on the handler's thread for a task with no bound layout; the
 * dispatcher also drops the URL from the task map.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

final class PausedRunnable implements Runnable {

    private DownloadTask task;

    private final NamedRecord info;

    PausedRunnable(DownloadTask task, NamedRecord info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.listener.onDownloadPaused(info);
    }

}
