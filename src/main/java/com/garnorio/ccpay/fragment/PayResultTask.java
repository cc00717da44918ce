/*
 * Runs a pay result code posted by WeixinPayJsBridge. Codes 201 and 203 mark the page hidden and
 * go back; every code is then passed to payListener if one is set.
 */
package com.garnorio.ccpay.fragment;

/** 用户支付结果回调任务 */
final class PayResultTask implements Runnable {
    private final int code;
    private WeixinPayJsBridge bridge;
    PayResultTask(WeixinPayJsBridge bridge, int code) {
        this.bridge = bridge;
        this.code = code;
    }
    @Override
    public final void run() {
        // 结果码为203或201时关闭此页面
        if(203 == code
        || 201 == code) {
            bridge.fragment.hidden = true;
            bridge.fragment.onBackPressed();
        }
        if(bridge.fragment.payListener != null) {
            bridge.fragment.payListener.onPayResult(code);
        }
    }
}
