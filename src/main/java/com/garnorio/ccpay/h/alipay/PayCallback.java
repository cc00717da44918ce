package com.garnorio.ccpay.h.alipay;

/**
 * Receives a channel's pay result code (200 success, 201 failure, 202 unknown, 203 cancel) through
 * events/PayResultDispatcher.
 */
public interface PayCallback {

    /**
     * Only the code arrives. No message or order id comes with it.
     */
    void onPayResult(int code);
}
