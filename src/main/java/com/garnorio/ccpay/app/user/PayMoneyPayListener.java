package com.garnorio.ccpay.app.user;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.sdk.OnPayListener;

/**
 * Pay from the wallet balance. A refusal by the server (any code but the request layer's -1)
 * offers to recharge the wallet or take another channel.
 */
final class PayMoneyPayListener extends NoOpListener {
    private final MyWalletOrderInfoPayActivity activity;

    PayMoneyPayListener(MyWalletOrderInfoPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isFinishing()) {
            activity.onPayResult(OnPayListener.CODE_SUCCESS);
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (activity.isFinishing()) {
            return;
        }
        // -1 only shows the message. Any other code opens the balance-not-enough notice.
        if (-1 == code) {
            activity.showToast(msg);
        } else {
            MyWalletOrderInfoPayActivity.showBalanceNotEnoughDialog(activity, msg);
        }
    }

    @Override
    public void onFinish() {
        // Runs after success and error alike, without an isFinishing check, so the pay task and
        // the wallet pay dialog are always cleared.
        MyWalletOrderInfoPayActivity.clearPayTask(activity);
        if (activity.ccplayPayDialog != null) {
            activity.ccplayPayDialog.dismiss();
            activity.ccplayPayDialog = null;
        }
    }
}
