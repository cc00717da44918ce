/*
 * Builds a payment order from a JSON response and carries it between Android components as a
 * Parcelable. The constructor reads the ccplay service info, keeps only the enabled payment
 * channels and then reads the order_info fields. Required keys use get methods, so one missing key
 * throws JSONException and no PayOrder is returned. writeToParcel writes the fields in a fixed
 * order, and PayOrderCreator reads them back in that same sequence.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayOrder implements Parcelable {
    public String transactionNo;
    public String payPrice;
    public String remark;
    public String quantity;
    public String rebateCoupon;
    public boolean hasCoupon;
    public ServiceInfo serviceInfo;
    public List<PayChannel> payChannels = new ArrayList();

    /**
     * The JSON constructor does not read this field, so it stays false unless it is set
     * afterwards; parceling carries it through.
     */
    public boolean rechargeEnabled;

    public PayOrder() {
    }

    public PayOrder(JSONObject json) throws JSONException {
        JSONObject joServiceInfo = json.getJSONObject("service_info");
        JSONObject joCcplayServiceInfo = joServiceInfo.getJSONObject("ccplay");
        this.serviceInfo = new ServiceInfo(joCcplayServiceInfo);
        // pay_channels is used when present; otherwise recharge_channels must exist, or
        // getJSONArray throws.
        JSONArray jaPayChannels = json.has("pay_channels") ? json
                .getJSONArray("pay_channels") : json.getJSONArray("recharge_channels");

        for (int i = 0; i < jaPayChannels.length(); ++i) {
            JSONObject joPayChannel = jaPayChannels.getJSONObject(i);
            PayChannel payChannel = new PayChannel(joPayChannel);

            // A channel whose code is outside PayChannel's accepted set is dropped, so payChannels
            // can be shorter than the JSON array.
            if (payChannel.enabled) {
                this.payChannels.add(payChannel);
            }
        }

        JSONObject joOrderInfo = json.getJSONObject("order_info");
        this.transactionNo = joOrderInfo.getString("transactionNo");
        this.payPrice = joOrderInfo.getString("payPrice");
        this.remark = joOrderInfo.getString("remark");
        this.quantity = joOrderInfo.getString("quantity");
        joOrderInfo.getString("displayUserName");
        this.rebateCoupon = joOrderInfo.getString("rebateCoupon");

        // optBoolean gives false when has_coupon is missing.
        this.hasCoupon = json.optBoolean("has_coupon");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.transactionNo);
        parcel.writeString(this.payPrice);
        parcel.writeString(this.remark);
        parcel.writeString(this.quantity);
        parcel.writeString(this.rebateCoupon);
        parcel.writeInt(this.hasCoupon ? 1 : 0);
        parcel.writeParcelable(this.serviceInfo, flags);
        PayChannel[] channels = this.payChannels
                .toArray(new PayChannel[this.payChannels.size()]);
        parcel.writeParcelableArray(channels, flags);
        parcel.writeInt(this.rechargeEnabled ? 1 : 0);
    }

    public static final Parcelable.Creator CREATOR = new PayOrderCreator();
}
