package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * 打开重置密码的params<br>
 * 多传的Callback：也就是登陆回调需要在多个Dialog穿梭，所以需要在参数里边穿梭<br>
 */
public final class ResetPasswordArgs {
	final OnLoginCallBack callback;
	final Context context;
	final String account;
	final String phone;
	final DialogManager owner;
	final String password;
	
	/**
	 * The phone argument comes last, unlike the field order, so check the order at each call.
	 */
	ResetPasswordArgs(DialogManager owner, Context context, String account, String password, OnLoginCallBack callback, String phone) {
		this.owner = owner;
		this.context = context;
		this.account = account;
		this.password = password;
		this.callback = callback;
		this.phone = phone;
	}
}
