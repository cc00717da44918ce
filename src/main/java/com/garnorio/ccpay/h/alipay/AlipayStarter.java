/*
 * Starts an Alipay payment by running an AlipayTask on a fresh thread, keeping the caller's thread
 * free.
 */
package com.garnorio.ccpay.h.alipay;

import android.app.Activity;

/**
 * 支付宝SDK工具类
 */
public final class AlipayStarter {

    /**
     * 异步支付任务的引用
     */
    private Thread thread;

    public final void startPay(Activity act, String payParams) {
        thread = new Thread(new AlipayTask(act, payParams));
        thread.start();
    }

}
