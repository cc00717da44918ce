/*
 * Reports the phone registration request's lifecycle to the dialog's login callback. It shows
 * progress on start, a toast plus the new user's id, token and name on success, and the server
 * message on error, then cleans up on finish. Success and error do nothing once the hosting
 * activity is finishing.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 手机注册的回调
 */
final class PhoneRegisterCallback extends NoOpListener {

	private FastRegisterDialog dialog;
	
	PhoneRegisterCallback(FastRegisterDialog dialog) {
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
		// While the activity finishes, nothing is shown and the dialog is left open, although
		// onFinish still runs.
		if (this.dialog.isActivityFinishing()) {
			return;
		}
		ToastUtil.showLong(this.dialog.mContext, "注册成功");
		if (this.dialog.callback != null) {
			// The result is read from phoneRegisterTask, which onFinish sets to null, so this
			// relies on onSuccess running before onFinish.
			this.dialog.callback.onLoginSuccess(this.dialog.phoneRegisterTask.getUserId(), 
					this.dialog.phoneRegisterTask.getToken(), 
					this.dialog.phoneRegisterTask.getUserName());
			// Dismissal happens only when a callback exists. Without one, the toast shows but the
			// dialog stays open.
			this.dialog.dismiss();
		}
	}

	@Override
	public final void onError(int errorCode, String msg) {
		super.onError(errorCode, msg);
		if (this.dialog.isActivityFinishing()) {
			return;
		}
		ToastUtil.showLong(this.dialog.mContext, msg);
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		if (this.dialog.callback != null) {
			this.dialog.callback.dismissLoading();
		}
		// Clears the dialog's reference to the finished request after every outcome.
		this.dialog.phoneRegisterTask = null;
	}

}
