/*
 * Holds customer service contact details (title, email and mobile) read from JSON and passed
 * between components as a Parcelable. PayOrder builds it from the ccplay object inside
 * service_info.
 */
package com.garnorio.ccpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ServiceInfo implements Parcelable {
    public static final Parcelable.Creator CREATOR = new ServiceInfoCreator();
    public String title;
    public String email;
    public String mobile;

    public ServiceInfo() {
    }

    public ServiceInfo(JSONObject json) {
        this.title = json.optString("title");
        this.email = json.optString("email");
        this.mobile = json.optString("mobile");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the fixed order title, email, mobile; the reader must use the same order.
        parcel.writeString(this.title);
        parcel.writeString(this.email);
        parcel.writeString(this.mobile);
    }
}
