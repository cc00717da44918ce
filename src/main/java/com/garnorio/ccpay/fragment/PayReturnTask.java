package com.garnorio.ccpay.fragment;

/** 用户微信充值返回任务 */
final class PayReturnTask implements Runnable {
    private WeixinPayFragment fragment;
    PayReturnTask(WeixinPayFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void run() {
        // The listener may already be cleared by releaseData; in that case nothing is sent.
        if(fragment.payListener != null) {
            fragment.payListener.onPayReturn();
        }
    }
}
