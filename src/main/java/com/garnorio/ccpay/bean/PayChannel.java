/*
 * Describes a payment channel read from JSON and passed between Android components as a
 * Parcelable. The JSON constructor marks a channel enabled only when its code is in a fixed set,
 * and PayOrder keeps only enabled channels. Parceling writes four strings that PayChannelCreator
 * reads back in the same order.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PayChannel implements Parcelable {
	public String channelId;
	public String name;
	public String code;
	public String icon;
	public boolean enabled;

	public PayChannel() {
	}

	public PayChannel(JSONObject json) {
		this.channelId = json.optString("id");
		this.name = json.optString("name");
		this.code = json.optString("code");
		this.icon = json.optString("icon");
		// only the channel codes handled by this SDK are enabled
		this.enabled = ("alipay".equals(this.code))
				|| ("weixinpay".equals(this.code))
				|| ("unionpay".equals(this.code))
				|| ("qqpay".equals(this.code))
				|| ("rechargecard".equals(this.code)
				|| ("ccplaypay".equals(this.code)) || ("gamecard"
				.equals(this.code)));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(this.channelId);
		parcel.writeString(this.name);
		parcel.writeString(this.code);
		parcel.writeString(this.icon);
	}

	public static final Parcelable.Creator CREATOR = new PayChannelCreator();
}
