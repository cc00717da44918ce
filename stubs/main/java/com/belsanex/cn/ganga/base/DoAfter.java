/* Replaces the SDK aggregator (not to be had): what follows an order's creation. */
package com.belsanex.cn.ganga.base;

public interface DoAfter {

    void afterFailed(String orderId, Exception e);

    void afterSuccess(SFOrder order);
}
