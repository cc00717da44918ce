package com.garnorio.ccpay.js;

import android.webkit.JavascriptInterface;

/**
 * The JS interface through which the WeChat pay page reports its result code.
 */
public abstract class WxPayJs {

    /**
     * Without this annotation, page script cannot call the method on current Android.
     */
    @JavascriptInterface
    public abstract void onPayResult(int status);
}
