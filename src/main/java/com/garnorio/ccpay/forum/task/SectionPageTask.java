/*
 * Loads a forum section's home data by running the section detail request and the client package
 * download request together. appId is what the section detail request receives. onPartResult keeps
 * position 0 as the Section and position 1 as the AppUpdateInfo, which the two getters expose.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.net.request.ClientPackageDownloadRequest;
import com.garnorio.ccpay.forum.request.SectionDetailRequest;
import com.garnorio.ccpay.bean.AppUpdateInfo;
import com.garnorio.ccpay.bean.Section;

/**
 * 帖子分区首页信息获取任务
 */
public final class SectionPageTask extends CompositeRequest {

    private Section detail;
    /**
     * Holds the package download info; it stays null until position 1 delivers a result.
     */
    private AppUpdateInfo extra;

    public SectionPageTask(Context context, String appId, ResponseListener listener) {
        super(context, listener);
        // 获取分区详情
        BaseRequest r1 = new SectionDetailRequest(mContext, appId);
        // 获取下载信息
        BaseRequest r2 = new ClientPackageDownloadRequest(mContext, null);
        // The order here fixes position 0 as the section detail and position 1 as the download
        // info.
        setRequests(r1, r2);
    }

    /**
     * 获取分区详情
     */
    public Section getDetail() {
        return detail;
    }

    /**
     * 获取包下载信息
     */
    public AppUpdateInfo getExtra(){
        return extra;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        // Any other position is ignored; a result that does not match the expected type throws
        // ClassCastException.
        if (pos == 0){
            // 分区详情
            detail = (Section) result;
        } else if (pos == 1){
            // 下载信息
            extra = (AppUpdateInfo) result;
        }
    }
}
