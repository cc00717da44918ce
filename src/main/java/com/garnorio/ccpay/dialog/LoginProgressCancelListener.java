/*
 * Re-login button on the progress dialog: it cancels any pending request, then has the wrapper
 * close the progress dialog and reopen the login dialog with the same account and password.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 登录进度对话框取消监听器
 */
final class LoginProgressCancelListener implements View.OnClickListener {

	private LoginProgressDialog progressDialog;

	LoginProgressCancelListener(LoginProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onClick(View view) {
		if (progressDialog.loginTask != null) {
			progressDialog.loginTask.cancel();
		}
		if (progressDialog.callback != null) {
			progressDialog.callback.retryLogin(); // 重新登陆
		}
	}
}
