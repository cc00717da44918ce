/*
 * Rebuilds an OrderInfo from a Parcel by reading the fields in the order writeToParcel wrote them.
 */
package com.garnorio.ccpay.fragment.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 * 
 */
final class OrderInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.orderItem = source.readString();
		orderInfo.payPrice = source.readString();
		orderInfo.time = source.readLong();
		orderInfo.payWay = source.readString();
		orderInfo.transactionNo = source.readString();
        orderInfo.orderMoney = source.readString();
        orderInfo.couponMoney = source.readDouble();
		// fromApp is read before realMoney to match the write order; swapping the two reads would
		// exchange their values.
		orderInfo.fromApp = source.readString();
        orderInfo.realMoney = source.readString();
        return orderInfo;
    }

	@Override
	public final Object[] newArray(int size) {
		// Typed as OrderInfo[] so that the platform's array unparceling yields OrderInfo elements.
		return new OrderInfo[size];
	}
}
