/*
 * On tap, opens a system message by passing its title and detail link to
 * CommonUtils.openSystemMsg, using the adapter's current context.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

import com.garnorio.ccpay.bean.NewsItem;

/**
 * 设置系统消息列表中每一项消息的点击监听器.
 * 
 */
final class SystemMsgClickListener implements View.OnClickListener {
    private SystemMsgAdapter adapter;
    private final NewsItem message;

    SystemMsgClickListener(SystemMsgAdapter systemMsgAdapter,
            NewsItem systemMsg) {
        this.adapter = systemMsgAdapter;
        this.message = systemMsg;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.openSystemMsg(adapter.mContext, message.title, message.detailLink,
                message.detailLink);
    }
}
