/*
 * Rebuilds a PayOrder from a parcel. It reads each field in the order PayOrder.writeToParcel wrote
 * it, including the nested ServiceInfo and the channel array.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

final class PayOrderCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PayOrder order = new PayOrder();
        order.transactionNo = parcel.readString();
        order.payPrice = parcel.readString();
        order.remark = parcel.readString();
        order.quantity = parcel.readString();
        order.rebateCoupon = parcel.readString();
        order.hasCoupon = parcel.readInt() == 1;
        order.serviceInfo = parcel.readParcelable(ServiceInfo.class
                .getClassLoader());
        Parcelable[] parcelables = parcel
                .readParcelableArray(PayChannel.class.getClassLoader());
        // The channels come back as a fixed-size list backed by an array, so calling add or remove
        // on order.payChannels after unparceling throws UnsupportedOperationException.
        order.payChannels = Arrays.asList(Arrays.asList(parcelables).toArray(
                new PayChannel[parcelables.length]));
        order.rechargeEnabled = (1 == parcel.readInt());
        return order;
    }

    @Override
    public final Object[] newArray(int i) {
        return new PayOrder[i];
    }
}
