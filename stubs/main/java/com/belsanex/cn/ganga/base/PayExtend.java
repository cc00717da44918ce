/*
 * Replaces the SDK aggregator (not to be had): the base of the adapter's payment by item code;
 * createOrder makes the order.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public abstract class PayExtend implements IPayExtend {

    protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
        SFOrder.create(payInfo, doAfter);
    }
}
