/* Replaces the SDK aggregator (not to be had): a payment by item code. */
package com.belsanex.cn.ganga.base;

public class PayExtendInfo extends PayInfo {

    public String itemCode;
    /** JSON with the "paytype". */
    public String remain;
}
