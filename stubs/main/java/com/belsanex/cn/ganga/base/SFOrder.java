/* Replaces the SDK aggregator (not to be had): an order made for a payment. */
package com.belsanex.cn.ganga.base;

import java.util.UUID;

public class SFOrder {

    public final String orderId;

    SFOrder(String orderId) {
        this.orderId = orderId;
    }

    /** Makes the order, tells the payer its id and goes on with the payment. */
    static void create(PayInfo payInfo, DoAfter doAfter) {
        SFOrder order = new SFOrder(UUID.randomUUID().toString().replace("-", ""));
        if (payInfo.payCallback != null) {
            payInfo.payCallback.onOderNo(order.orderId);
        }
        doAfter.afterSuccess(order);
    }
}
