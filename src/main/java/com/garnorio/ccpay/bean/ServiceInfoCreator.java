/*
 * Rebuilds ServiceInfo objects from a Parcel for Android's Parcelable machinery.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ServiceInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		// Fields are read as title, email, mobile, and this order must match the order in which
		// they were written to the parcel.
		ServiceInfo info = new ServiceInfo();
		info.title = in.readString();
		info.email = in.readString();
		info.mobile = in.readString();
		return info;
	}

	@Override
	public final Object[] newArray(int size) {
		return new ServiceInfo[size];
	}
}
