/*
 * Result listener for the login request. On success it shows a toast and passes the request's user
 * id, token and user name to the wrapper callback. On error it shows the server message as a toast
 * and reports failure, which reopens the login dialog. Once the request finishes, it clears the
 * dialog's request.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 登录进度对话框回调
 */
final class LoginProgressCallback extends NoOpListener {

	private LoginProgressDialog progressDialog;

	LoginProgressCallback(LoginProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onSuccess(Object result) {
		super.onSuccess(result);
		// While the activity is finishing the result is dropped: no toast and no callback.
		if (!progressDialog.isActivityFinishing()) {
			ToastUtil.showShort(progressDialog.mContext, "登录成功");
			if (progressDialog.callback != null) {
				progressDialog.callback.onLoginSuccess(progressDialog.loginTask.getUserId(),
						progressDialog.loginTask.getToken(), progressDialog.loginTask.getUserName()); // 该处显示昵称
			}
		}
	}

	@Override
	public final void onError(int errorCode, String message) {
		super.onError(errorCode, message);

		// Same guard as on success: while the activity is finishing there is no toast and no
		// failure report, so the login dialog isn't reopened.
		if (!progressDialog.isActivityFinishing()) {
			ToastUtil.showLong(progressDialog.mContext, message);
			if (progressDialog.callback != null) {
				progressDialog.callback.onLoginFail(); // 登录失败
			}
		}
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		LoginProgressDialog.clearLoginTask(progressDialog);
	}
}
