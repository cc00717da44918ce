/*
 * Opens the detail screen for one wallet change record, handing the OrderInfo over as the "data"
 * extra.
 */
package com.garnorio.ccpay.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnorio.ccpay.app.user.MyWalletChangeLogDetailActivity;
import com.garnorio.ccpay.fragment.base.OrderInfo;

/**
 * 为用户钱包账户交易记录列表的每一项设置点击监听器. 打开交易记录详情界面.
 * 
 */

final class ChangeLogClickListener implements View.OnClickListener {
    private final Context context;
    private final OrderInfo changeLog;

    ChangeLogClickListener(Context context, OrderInfo changeLog) {
        this.context = context;
        this.changeLog = changeLog;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(context, MyWalletChangeLogDetailActivity.class);
        // Passing an object as an extra requires OrderInfo to be Serializable or Parcelable.
        intent.putExtra("data", changeLog);
        // This lets startActivity work when the held context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
