package com.garnorio.ccpay.adapter;

import android.widget.TextView;

/** 系统消息列表项的View集合. */
final class SystemMsgHolder {
    /**
     * Filled once per row view by SystemMsgAdapter and stored as the view tag.
     */
    TextView titleView; // 标题
    TextView descView; // 内容
    TextView timeView; // 时间
}
