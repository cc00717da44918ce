/*
 * Rebuilds a SelectableTag from a parcel, reading label, type and the selected flag in the order
 * SelectableTag.writeToParcel wrote them.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SelectableTagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        SelectableTag tag = new SelectableTag();
        tag.label = source.readString();
        tag.type = source.readInt();
        // The flag was written as 1 or 0, so only 1 yields true.
        tag.selected = 1 == source.readInt();
        return tag;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SelectableTag[size];
    }
}
