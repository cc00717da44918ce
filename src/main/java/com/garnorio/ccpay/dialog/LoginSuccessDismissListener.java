/*
 * Reports a login to the callback only when a dialog closes. SmsCodeCallback attaches it to the
 * account notice dialog, so onLoginSuccess fires with the stored user id, token and name after
 * that dialog is dismissed.
 */
package com.garnorio.ccpay.dialog;

import android.content.DialogInterface;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

final class LoginSuccessDismissListener implements DialogInterface.OnDismissListener {
    private final String userId;
    private final String token;
    private final String userName;
    private final OnLoginCallBack callback;

    LoginSuccessDismissListener(OnLoginCallBack callback, String userId, String token, String userName) {
        this.callback = callback;
        this.userId = userId;
        this.token = token;
        this.userName = userName;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        callback.onLoginSuccess(userId, token, userName);
    }
}
