/*
 * Single-method callback that receives a changed value, such as the new nickname or password
 * passed by the user center callbacks.
 */
package com.garnorio.ccpay.usercenter.dialog;

public interface ValueListener {
    void onValue(String value);
}
