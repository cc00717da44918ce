/* Replaces the SDK aggregator (not to be had): what the game hears of a payment. */
package com.belsanex.cn.ganga.helper;

public interface SFOnlinePayResultListener {

    void onSuccess(String result);

    void onFailed(String reason);

    void onOderNo(String orderId);
}
