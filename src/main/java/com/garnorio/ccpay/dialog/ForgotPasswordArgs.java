/*
 * Carries the dialog owner, context, account, password and login callback from the login flow into
 * the forgot-password dialog, so going back can reopen the login dialog with the same values.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * 打开找回密码的params<br>
 * 多传的Callback：也就是登陆回调需要在多个Dialog穿梭，所以需要在参数里边穿梭<br>
 */
public final class ForgotPasswordArgs {
	final OnLoginCallBack callback;
	final Context context;
	final String account;
	final DialogManager owner;
	final String password;

	ForgotPasswordArgs(DialogManager owner, Context context, String account, String password, OnLoginCallBack callBack) {
		this.owner = owner;
		this.context = context;
		this.account = account;
		this.password = password;
		this.callback = callBack;
	}
}
