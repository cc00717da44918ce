package com.garnorio.ccpay.app.user;

import android.view.View;

import com.garnorio.ccpay.bean.PayChannel;

/**
 * A pay channel cell of the order screen. When the chosen coupon changed since the order was
 * made, the order is made again first (PayBuyOrderListener then picks the channel); otherwise the
 * channel is picked for the current order.
 */
final class PayChannelClickListener implements View.OnClickListener {
    private final MyWalletOrderInfoPayActivity activity;
    private final PayChannel channel;

    PayChannelClickListener(MyWalletOrderInfoPayActivity activity, PayChannel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final void onClick(View v) {
        // couponCode must not be null here. A null previousCouponCode counts as a changed coupon.
        if (!activity.couponCode.equals(activity.previousCouponCode)) {
            MyWalletOrderInfoPayActivity.createBuyOrder(activity, channel.code);
        } else {
            // The transaction number is read at click time, so it follows an order made again by
            // PayBuyOrderListener.
            MyWalletOrderInfoPayActivity.chooseChannel(activity, activity.orderInfo.transactionNo, channel.code);
        }
    }
}
