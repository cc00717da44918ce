/*
 * Mirrors PhoneRegisterCallback for account registration. It shows progress on start, reports the
 * id, token and display name on success, and toasts the error message. On finish it hides loading
 * and clears accountRegisterTask.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 账号注册的回调
 */
final class UsernameRegisterCallback extends NoOpListener {
	
	private FastRegisterDialog dialog;
	
	UsernameRegisterCallback(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (this.dialog.callback != null) {
			this.dialog.callback.showRegisterProgress();
		}
	}

	@Override
	public final void onSuccess(Object data) {
		super.onSuccess(data);
		
		// While the activity finishes, the toast, the login report and dismissal are all skipped.
		if (this.dialog.isActivityFinishing()) {
			return;
		}
		ToastUtil.showLong(this.dialog.mContext, "注册成功");	
		if (this.dialog.callback != null) {
			// The result is read from accountRegisterTask before onFinish sets it to null, and the
			// display name is what reaches onLoginSuccess.
			this.dialog.callback.onLoginSuccess(this.dialog.accountRegisterTask.getUserId(), 
					this.dialog.accountRegisterTask.getToken(), 
					this.dialog.accountRegisterTask.getDisplayName());
			// Dismissing also calls dismissLoading and drops the dialog's callback, so onFinish
			// then skips its own dismissLoading.
			this.dialog.dismiss();
		}
	}

	@Override
	public final void onError(int errorCode, String message) {
		super.onError(errorCode, message);
		if (this.dialog.isActivityFinishing()) {
			return;
		}
		// The server's message is shown as a long toast, and the dialog stays open.
		ToastUtil.showLong(this.dialog.mContext, message);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (this.dialog.callback != null) {
			this.dialog.callback.dismissLoading();
		}
		this.dialog.accountRegisterTask = null;
	}

}
