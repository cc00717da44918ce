package com.garnorio.ccpay.app.user;

import com.garnorio.ccpay.api.NoOpListener;

import org.json.JSONObject;

/**
 * The channel's order info for the recharge order screen: cached per channel code, then the
 * channel's pay starts. Code 6060 means the order is already paid.
 */
final class OrderChannelInfoListener extends NoOpListener {
    private final MyWalletOrderInfoActivity activity;
    private final String channelCode;

    OrderChannelInfoListener(MyWalletOrderInfoActivity activity, String channelCode) {
        this.activity = activity;
        this.channelCode = channelCode;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isFinishing()) {
            // Results are read from the task here, because onFinish sets chooseChannelTask to
            // null.
            JSONObject results = activity.chooseChannelTask.getResults();
            // Cached under the channel code before the pay starts.
            activity.orderInfoCache.put(channelCode, results);
            MyWalletOrderInfoActivity.startChannelPay(activity, results, channelCode);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        // 6060 is passed on as pay result 200 instead of being shown as an error.
        if (6060 == code) {
            activity.onPayResult(200);
        } else {
            activity.showToast(msg);
        }
    }

    @Override
    public void onFinish() {
        activity.chooseChannelTask = null;
    }
}
