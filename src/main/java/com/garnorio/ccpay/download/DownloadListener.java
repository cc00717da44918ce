package com.garnorio.ccpay.download;

import com.garnorio.ccpay.bean.NamedRecord;

/**
 * 下载监听器
 */
public interface DownloadListener {
    /**
     * 开始下载
     */
    void onDownloadStart(NamedRecord info);

    /**
     * 下载进度
     */
    void onDownloadProgress(NamedRecord info);

    /**
     * 下载完成
     */
    void onDownloadEnd(NamedRecord info);

    /**
     * 下载失败
     */
    void onDownloadFailed(NamedRecord info, String error);

    /**
     * 下载暂停
     */
    void onDownloadPaused(NamedRecord info);

    /**
     * 等待下载
     */
    void onDownloadWait(NamedRecord info);

    /**
     * 此监听器是否包含要监听的下载地址
     */
    boolean contains(String url);
}
