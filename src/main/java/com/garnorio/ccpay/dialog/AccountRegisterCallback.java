/*
 * Login callback given to the phone registration dialog, which opens when the device number can't
 * be read. On success it closes that dialog and forwards the user id, token and name to the game's
 * callback. On cancel it drops the dialog reference and reopens the login dialog with the account
 * and password it was built with. It also opens and closes the shared loading dialog while a
 * registration runs.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * 注册回调
 */
public final class AccountRegisterCallback implements OnLoginCallBack {
	private DialogManager dialogManager;
	private OnLoginCallBack callBack;
	private Context context;

	private String account;
	private String password;

	AccountRegisterCallback(DialogManager dialogManager,
			OnLoginCallBack onLoginCallBack, Context context, String account,
			String password) {
		this.dialogManager = dialogManager;
		this.callBack = onLoginCallBack;
		this.context = context;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onLoginSuccess(String userId, String token, String userName) {
		this.dialogManager.dismissRegisterDialog();
		if (callBack != null) {
			callBack.onLoginSuccess(userId, token, userName);
		}
	}

	@Override
	public final void onLoginFail() {
	}

	@Override
	public final void onLoginCancel() {
		dialogManager.registerDialog = null;
		// 显示登陆框
		dialogManager.showLoginDialog(context, account, password, callBack);
	}

	/** 显示注册需要的dialog */
	public final void showRegisteringDialog() {
		dialogManager.dismissLoadingDialog();
		if (dialogManager.loadingDialog == null) {
			dialogManager.loadingDialog = new LoadingDialog(context, "正在注册中,请稍后...", false);
			dialogManager.loadingDialog.show();
		}
	}

	public final void dismissLoadingDialog() {
		dialogManager.dismissLoadingDialog();
	}
}
