/*
 * Sends download events to the listeners registered on the owning DownloadManager, calling only
 * those whose contains check accepts the record's key. It reads the manager's listener list and
 * task map directly. End, failure and pause events first drop the key from the manager's task map,
 * so a listener reacting to them can add a task for the same URL again. Start, progress and wait
 * events leave the map alone.
 */
package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

public final class DownloadListenerDispatcher {

    private DownloadManager manager;

    /* package */DownloadListenerDispatcher(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * 开始下载
     */
    public void onDownloadStart(NamedRecord info) {

        // Walks the list by index and rechecks its size on each pass; a listener that watches
        // other URLs fails contains(info.key) and is skipped.
        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadStart(info);
            }
        }
    }

    /**
     * 下载进度
     */
    public void onDownloadProgress(NamedRecord info) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadProgress(info);
            }
        }
    }

    /**
     * 下载完成
     */
    public void onDownloadEnd(NamedRecord info) {
        // 移除任务
        manager.tasks.remove(info.key);

        // The removal above happens before any listener runs, so inside onDownloadEnd the manager
        // no longer holds a task for this URL.
        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadEnd(info);
            }
        }
    }

    /**
     * 下载失败
     */
    public void onDownloadFailed(NamedRecord info, String error) {
        // Same order as onDownloadEnd: the key leaves the task map before listeners hear of the
        // failure.
        manager.tasks.remove(info.key);

        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadFailed(info, error);
            }
        }
    }

    /**
     * 下载暂停
     */
    public void onDownloadPaused(NamedRecord info) {
        // When pauseTask has already removed the key, this removal changes nothing, because
        // HashMap.remove on a missing key does nothing.
        manager.tasks.remove(info.key);

        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadPaused(info);
            }
        }
    }

    /**
     * 等待下载
     */
    public void onDownloadWait(NamedRecord info) {
        for (int i = 0; i < manager.listeners.size(); i++) {
            DownloadListener listener = (DownloadListener) manager.listeners.get(i);
            if (listener.contains(info.key)) {
                listener.onDownloadWait(info);
            }
        }
    }
}
