/*
 * Login callback built for the progress dialog. Success closes the progress dialog and passes the
 * id, token and name on to the game. Failure closes it and reopens the login dialog filled with
 * the same account and password, the same as the retry path does. Cancel is ignored here.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * 登陆回调
 */
public final class LoginCallbackWrapper implements OnLoginCallBack {

	private DialogManager dialogManager;
	private OnLoginCallBack callBack;
	private Context context;

	private String account;
	private String password;

	LoginCallbackWrapper(DialogManager dialogManager, OnLoginCallBack onLoginCallBack,
			Context context, String account, String password) {
		this.dialogManager = dialogManager;
		this.callBack = onLoginCallBack;
		this.context = context;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onLoginSuccess(String userId, String token, String userName) {
		dialogManager.dismissLoginProgress();
		if (callBack != null) {
			callBack.onLoginSuccess(userId, token, userName);
		}
    }

    @Override
    public final void onLoginCancel() {
    }

    @Override
	public final void onLoginFail() {
    	dialogManager.dismissLoginProgress();
		dialogManager.showLoginDialog(context, account, password, callBack);
    }
    
    /**
     * Called by the progress dialog's re-login button after any pending request has been
     * cancelled.
     */
    public final void retryLogin() {
    	dialogManager.dismissLoginProgress();
		dialogManager.showLoginDialog(context, account, password, callBack);
	}
}
