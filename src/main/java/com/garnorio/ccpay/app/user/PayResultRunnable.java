package com.garnorio.ccpay.app.user;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnPayListener;

/**
 * Ends a game item's pay: tells the result to the OnPayListener that CCPaySdk.pay was given and
 * closes the order screen.
 */
final class PayResultRunnable implements Runnable {
    private final MyWalletOrderInfoPayActivity activity;
    private final int code;

    PayResultRunnable(MyWalletOrderInfoPayActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /** The text of a pay result code. */
    static String describe(int code) {
        // Any code not listed here reads as a failure.
        switch (code) {
            case OnPayListener.CODE_SUCCESS:
                return "支付成功";
            case OnPayListener.CODE_CANCEL:
                return "支付已取消";
            case OnPayListener.CODE_UNKNOW:
                return "支付结果确认中";
            default:
                return "支付失败";
        }
    }

    @Override
    public final void run() {
        // While the screen is finishing, nothing is shown and nothing reaches CCPaySdk.
        if (activity.isFinishing()) {
            return;
        }
        activity.hideLoading();
        String message = describe(code);
        activity.showToast(message);
        // The SDK listener gets the same text as the toast.
        CCPaySdk.getInstance().onPayResult(code, message);
        // The screen closes whatever the result.
        activity.finish();
    }
}
