/*
 * Gathers the data for the my-messages page by running page 1 of the message list and the client
 * package download info as one composite request. onPartResult maps position 0 to the message
 * list, which is appended to items. It maps position 1 to the AppUpdateInfo returned by
 * getDownloadInfo.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.net.request.ClientPackageDownloadRequest;
import com.garnorio.ccpay.net.request.MsgListRequest;
import com.garnorio.ccpay.bean.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息页面数据获取任务
 */
public final class MessagePageTask extends CompositeRequest {

    /**
     * Filled only by appending the position 0 result, so it grows if that part is delivered more
     * than once.
     */
    private List items = new ArrayList<>();
    private AppUpdateInfo downloadInfo;

    public MessagePageTask(Context context, ResponseListener listener) {
        super(context, listener);
        // 获取消息列表
        BaseRequest r1 = new MsgListRequest(mContext, 1, null);
        // 获取下载信息
        BaseRequest r2 = new ClientPackageDownloadRequest(mContext, null);
        // Registration order decides the positions: messages are 0 and download info is 1.
        setRequests(r1, r2);
    }

    /**
     * 获取消息列表
     */
    public List getItems(){
        return items;
    }

    /**
     * 下载信息
     */
    public AppUpdateInfo getDownloadInfo(){
        return downloadInfo;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        // Casts follow the registration order; a result of another type at either position throws
        // ClassCastException.
        if (pos == 0){
            // 消息列表
            items.addAll((List)result);
        } else if (pos == 1){
            // 包下载信息
            downloadInfo = (AppUpdateInfo) result;
        }
    }
}
