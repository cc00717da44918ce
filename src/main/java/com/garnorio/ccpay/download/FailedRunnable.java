/*
 * Delivers a failure event and its error text on the handler's thread; the dispatcher also removes
 * the URL from the manager's task map.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

final class FailedRunnable implements Runnable {

    private DownloadTask task;

    private final NamedRecord info;

    private final String error;

    FailedRunnable(DownloadTask task, NamedRecord info, String error) {
        this.task = task;
        this.info = info;
        this.error = error;
    }

    @Override
    public void run() {
        task.listener.onDownloadFailed(info, error);
    }
}
