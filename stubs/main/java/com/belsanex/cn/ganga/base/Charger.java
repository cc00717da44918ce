/*
 * Replaces the SDK aggregator (not to be had): the base of the adapter's payment; createOrder
 * makes the order.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

public abstract class Charger implements ICharger {

    protected void createOrder(Context context, PayInfo payInfo, DoAfter doAfter, Object extra) {
        SFOrder.create(payInfo, doAfter);
    }
}
