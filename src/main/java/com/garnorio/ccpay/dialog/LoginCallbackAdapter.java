/*
 * Wraps a login callback for the registration dialog. Success closes the fast-register dialog
 * before forwarding. Cancel returns to the login dialog with the stored account, password and
 * original callback instead of forwarding. It also lets the registration request show and hide the
 * owner's loading dialog.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * OnLoginCallBack的代理类
 */
public final class LoginCallbackAdapter implements OnLoginCallBack{
	private DialogManager dialogmanager;
	private OnLoginCallBack onLoginCallBack;
	private Context context;
	private String account;
	private String password;
	
	LoginCallbackAdapter(DialogManager dialogmanager, OnLoginCallBack onLoginCallBack, Context context, String account, String password){
		this.dialogmanager = dialogmanager;
		this.onLoginCallBack = onLoginCallBack;
		this.context = context;
		this.account = account;
		this.password = password;
	}
	
	@Override
	public final void onLoginSuccess(String userId, String token, String userName) {
		dialogmanager.dismissFastRegisterDialog();
		if (onLoginCallBack != null) {
			onLoginCallBack.onLoginSuccess(userId, token, userName);
		}
	}

	@Override
	public final void onLoginCancel() {
		// The registerDialog reference is cleared before the login dialog is shown again, and the
		// wrapped callback is not told of the cancel.
		dialogmanager.registerDialog = null;
		dialogmanager.showLoginDialog(context, account, password, onLoginCallBack);
	}

	@Override
	public final void onLoginFail() {}

	/**
	 * 在账号注册的网络请求开始的地方，要显示加载dialog
	 */
	public final void showRegisterProgress() {
		// Any existing loading dialog is closed first so the new one takes its place in
		// loadingDialog.
		dialogmanager.dismissLoadingDialog();
		dialogmanager.loadingDialog = new LoadingDialog(context, "正在注册中,请稍后...", false);
		dialogmanager.loadingDialog.show();
	}

	/**
	 * 在账号注册的网络请求完成的地方，要关闭loading
	 */
	public final void dismissLoading() {
		dialogmanager.dismissLoadingDialog();
	}

}
