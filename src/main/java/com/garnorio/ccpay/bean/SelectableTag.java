/*
 * Holds a labelled tag with a type and a selection state, made parcelable through
 * SelectableTagCreator.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public final class SelectableTag implements Parcelable {
    public String label;
    public String extra;
    public int type;
    public boolean selected;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        // A String argument matches when it equals label; any other argument falls back to
        // identity.
        return (o instanceof String) ? this.label.equals(o.toString())
                : super.equals(o);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // extra is not written, so a tag read back from a parcel has extra null.
        out.writeString(this.label);
        out.writeInt(this.type);
        out.writeInt(this.selected ? 1 : 0);
    }

    public static final Creator CREATOR = new SelectableTagCreator();
}
