package com.garnorio.ccpay.app.user;

import android.view.View;

import com.garnorio.ccpay.bean.PayChannel;

/**
 * A pay channel cell of the recharge order screen: picks the channel for the order.
 */
final class OrderChannelClickListener implements View.OnClickListener {
    private final MyWalletOrderInfoActivity activity;
    private final PayChannel channel;
    private final String transactionNo;

    OrderChannelClickListener(MyWalletOrderInfoActivity activity, PayChannel channel, String transactionNo) {
        this.activity = activity;
        this.channel = channel;
        this.transactionNo = transactionNo;
    }

    @Override
    public final void onClick(View v) {
        // Uses the transaction number fixed when the cell was built, not one read at click time.
        MyWalletOrderInfoActivity.chooseChannel(activity, transactionNo, channel.code);
    }
}
