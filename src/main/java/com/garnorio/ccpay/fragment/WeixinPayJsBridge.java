/*
 * JavaScript interface for the payment page. onPayResult is called off the UI thread, so it posts
 * a PayResultTask to the fragment rather than touching views directly.
 */
package com.garnorio.ccpay.fragment;

import android.webkit.JavascriptInterface;

import com.garnorio.ccpay.js.WxPayJs;

/** 实现监听微信支付结果的JS接口 */
final class WeixinPayJsBridge extends WxPayJs {
    
    WeixinPayFragment fragment;
    WeixinPayJsBridge(WeixinPayFragment fragment) {
        this.fragment = fragment;
    }
    
    @JavascriptInterface
    @Override
    public final void onPayResult(int status) {
        fragment.postRunnable(new PayResultTask(this, status));
    }
}
