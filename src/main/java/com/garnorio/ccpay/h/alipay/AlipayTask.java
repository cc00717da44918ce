/*
 * Runs one Alipay payment on a worker thread and reports its outcome. The SDK's result string is
 * parsed for its status, mapped to a code and passed to PayResultDispatcher.
 */
package com.garnorio.ccpay.h.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.utils.PayResult;
import com.garnorio.ccpay.events.PayResultDispatcher;

final class AlipayTask implements Runnable {

    /**
     * 需要交互的Ativity
     */
    private final Activity activity;

    /**
     * 支付参数
     */
    private final String payParams;

    AlipayTask(Activity act, String payParams) {
        this.activity = act;
        this.payParams = payParams;
    }

    @Override
    public final void run() {
        PayTask alipay = new PayTask(activity);
        // Blocks this thread until the payment flow returns its raw result string.
        String result = alipay.pay(payParams, true);
        PayResult resultProcessor = new PayResult(result);
        String resultStatus = resultProcessor.getResultStatus();

        // A null or unknown status falls through to 201, because TextUtils.equals treats null as
        // unequal to both literals.
        int callbackCode;//支付结果代码

        // 判断resultStatus 为“9000”则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 支付成功
            callbackCode = 200;
        } else if (TextUtils.equals(resultStatus, "8000")) {
            // 正在处理中
            callbackCode = 202;
        } else {
            // 支付失败
            callbackCode = 201;
        }

        // The result is dispatched on this worker thread, not the main thread.
        PayResultDispatcher self = PayResultDispatcher.getInstance();
        self.onPayResult(callbackCode);
    }
}
