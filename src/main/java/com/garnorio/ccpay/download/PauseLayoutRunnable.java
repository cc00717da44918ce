/*
 * Resets the bound layout and then sends the paused event, both on the handler's thread; it is
 * posted only when the task had a layout bound.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

final class PauseLayoutRunnable implements Runnable {

    private DownloadTask task;

    private final NamedRecord info;

    PauseLayoutRunnable(DownloadTask task, NamedRecord info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        task.layout.resetLayout();
        if (task.listener != null) {
            task.listener.onDownloadPaused(info);
        }
    }

}
