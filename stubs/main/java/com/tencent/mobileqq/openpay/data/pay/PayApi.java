/*
 * Stand-in for the mobile QQ open-pay SDK's pay request (billing; not rebuilt): the fields the SDK's
 * QQ wallet helper fills, and the check that the required ones are there.
 */
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public final class PayApi {
    public String appId;
    public String callbackScheme;
    public String tokenId;
    public String serialNumber;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /** The public account and its hint may be left out; every other field is required. */
    public boolean checkParams() {
        String[] required = {appId, callbackScheme, tokenId, serialNumber, nonce, bargainorId, sig, sigType};
        for (String value : required) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return timeStamp > 0;
    }
}
