/* Replaces the SDK aggregator (not to be had): what the game asks to pay for. */
package com.belsanex.cn.ganga.base;

import com.belsanex.cn.ganga.helper.SFOnlinePayResultListener;

public class PayInfo {

    public boolean isCharge;
    /** In fen. */
    public int unitPrice;
    public int defaultCount;
    public String itemName;
    /** Handed back to the game's server with the payment's notice. */
    public String callbackInfo;
    /** Where the game's server takes the payment's notice. */
    public String notifyUrl;
    public SFOnlinePayResultListener payCallback;
}
