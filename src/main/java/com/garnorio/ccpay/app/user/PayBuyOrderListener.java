package com.garnorio.ccpay.app.user;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.bean.PayOrder;

/**
 * The order made again for a changed coupon: it replaces the screen's order, drops the channel
 * answers cached for the old one and picks the channel that was clicked.
 */
final class PayBuyOrderListener extends NoOpListener {
    private final MyWalletOrderInfoPayActivity activity;
    private final String channelCode;

    PayBuyOrderListener(MyWalletOrderInfoPayActivity activity, String channelCode) {
        this.activity = activity;
        this.channelCode = channelCode;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isFinishing()) {
            // The new order replaces the old one.
            PayOrder order = activity.couponTask.getOrder();
            activity.orderInfo = order;
            // Recording the coupon just used makes later clicks skip making the order again.
            activity.previousCouponCode = activity.couponCode;
            // Cached channel info belongs to the old transaction, so all of it is dropped.
            activity.orderInfoCache.clear();
            MyWalletOrderInfoPayActivity.chooseChannel(activity, order.transactionNo, channelCode);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (!activity.isFinishing()) {
            activity.showToast(msg);
        }
    }

    @Override
    public void onFinish() {
        // Cleared after success and error alike, so another coupon order can be made.
        MyWalletOrderInfoPayActivity.clearCouponTask(activity);
    }
}
