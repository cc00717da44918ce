/*
 * Order record filled from a JSON object and passed between components as a Parcelable.
 * writeToParcel and OrderInfoCreator must use the same field order, with fromApp before realMoney
 * in both.
 */
package com.garnorio.ccpay.fragment.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnorio.ccpay.adapter.CommonUtils;

import org.json.JSONObject;

/**
 * 订单信息
 */
public final class OrderInfo implements Parcelable {
    // 商品名称
    public String orderItem;
    // 支付金额
    public String payPrice;
    // 支付时间
    public long time;
    // 支付方式
    public String payWay;
    // 支付流水号
    public String transactionNo;
    // 订单金额
    public String orderMoney;
    // 代金券优惠金额
    public double couponMoney;

    // 实际支付金额
    public String realMoney;
    // 来源应用
    public String fromApp;

    public OrderInfo() {
    }

    public OrderInfo(JSONObject jsonObject) {
        // optString gives an empty string for a missing key; only the first three strings also go
        // through nullToEmpty.
        orderItem = CommonUtils.nullToEmpty(jsonObject.optString("order_item"));
        payPrice = CommonUtils.nullToEmpty(jsonObject.optString("pay_price"));
        // A missing timestamp becomes 0.
        time = jsonObject.optLong("create_datetime");
        payWay = CommonUtils.nullToEmpty(jsonObject.optString("pay_way"));
        transactionNo = jsonObject.optString("transaction_no");
        orderMoney = jsonObject.optString("order_money");
        // A missing or non-numeric coupon amount becomes NaN, the org.json default for optDouble.
        couponMoney = jsonObject.optDouble("coupon_money");
        realMoney = jsonObject.optString("real_money");
        fromApp = jsonObject.optString("from_app");
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderItem);
        dest.writeString(payPrice);
        dest.writeLong(time);
        dest.writeString(payWay);
        dest.writeString(transactionNo);
        dest.writeString(orderMoney);
        dest.writeDouble(couponMoney);
        dest.writeString(fromApp);
        dest.writeString(realMoney);
    }

    /**
     * The platform looks up this CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new OrderInfoCreator();
}
