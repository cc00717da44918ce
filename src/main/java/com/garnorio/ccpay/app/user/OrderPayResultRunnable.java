package com.garnorio.ccpay.app.user;

import com.garnorio.ccpay.sdk.OnPayListener;

/**
 * Shows a recharge order's pay result; a paid order closes the screen, otherwise another channel
 * may be tried.
 */
final class OrderPayResultRunnable implements Runnable {
    private final MyWalletOrderInfoActivity activity;
    private final int code;

    OrderPayResultRunnable(MyWalletOrderInfoActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoading();
        // Uses the same text as the game item pay. Unlike that path, nothing is reported to
        // CCPaySdk.
        activity.showToast(PayResultRunnable.describe(code));
        // Only success closes the screen. Cancel, unknown and failure leave it open so another
        // channel can be tried.
        if (OnPayListener.CODE_SUCCESS == code) {
            activity.finish();
        }
    }
}
