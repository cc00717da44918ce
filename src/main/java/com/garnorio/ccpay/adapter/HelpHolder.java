package com.garnorio.ccpay.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** 帮助列表项的View集合. */
final class HelpHolder {
    /**
     * Filled once per row view by HelpAdapter and stored as the view tag; HelpToggleListener
     * shows or hides the answer through it.
     */
    TextView titleView; // 分类标题
    TextView contentView; // 问题与解答
    View lineView; // 分隔线
    ImageView arrowView; // 展开/收起箭头
}
