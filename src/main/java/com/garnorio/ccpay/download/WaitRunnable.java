/*
 * Delivers the wait event sent from the DownloadTask constructor on the handler's thread; the task
 * stays in the manager's map.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

final class WaitRunnable implements Runnable {

    private DownloadTask task;

    private final NamedRecord info;

    WaitRunnable(DownloadTask task, NamedRecord info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.listener.onDownloadWait(info);
    }

}
