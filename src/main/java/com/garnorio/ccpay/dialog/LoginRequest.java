/*
 * Holds what a one-tap SMS register needs to finish, unchanged after construction: the
 * DialogManager that owns the follow-up dialogs, the context, the login callback, and the entered
 * account and password.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

public final class LoginRequest {
    final DialogManager owner;
    final Context context;
    final OnLoginCallBack callback;
    final String account;
    final String password;

    LoginRequest(DialogManager owner, Context context, OnLoginCallBack callback, String account, String password) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
        this.account = account;
        this.password = password;
    }
}
