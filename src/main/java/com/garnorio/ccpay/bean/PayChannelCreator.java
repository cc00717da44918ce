/*
 * Rebuilds a PayChannel from a parcel by reading channelId, name, code and icon in the order
 * writeToParcel wrote them.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class PayChannelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        PayChannel channel = new PayChannel();
        // Reads must match the write order exactly; a swap would put each string into the wrong
        // field.
        channel.channelId = parcel.readString();
        channel.name = parcel.readString();
        channel.code = parcel.readString();
        channel.icon = parcel.readString();
        return channel;
    }

    @Override
    public final Object[] newArray(int i) {
        return new PayChannel[i];
    }
}
