/*
 * Reads order text, a ccplay money amount and a pay price from JSON. Both amounts are NaN when
 * their keys are missing, because optDouble returns NaN.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

public final class Order {
    public String orderInfo;
    public double ccplayMoney;
    public double payPrice;

    public Order(JSONObject json) {
        orderInfo = json.optString("orderInfo");
        ccplayMoney = json.optDouble("ccplayMoney");
        payPrice = json.optDouble("payPrice");
    }
}
