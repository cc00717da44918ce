/*
 * Handles the result of a password change for UserCenterDialogs. On success it shows a long toast,
 * passes the new password to the dialogs' ValueListener if one is set and closes the password
 * dialog. On error it shows the server message. On finish it always removes the progress dialog.
 */
package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

public final class ChangePasswordCallback extends NoOpListener {

	private UserCenterDialogs dialogs;
	private final String password;

	public ChangePasswordCallback(UserCenterDialogs owner, String password) {
		dialogs = owner;
		this.password = password;
	}

	@Override
	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		// UI work is skipped when the activity is finishing, so neither the toast nor the callback
		// runs for a closed screen.
		if (!CommonUtils.isActivityFinishing(dialogs.mContext)) {
			ToastUtil.showLong(dialogs.mContext, "\u4fee\u6539\u5bc6\u7801\u6210\u529f");
			if (dialogs.callback != null) {
				dialogs.callback.onValue(password);
			}
			dialogs.dismissPasswordDialog();
		}
	}

	@Override
	public final void onError(int code, String msg) {
		super.onError(code, msg);
		if (!CommonUtils.isActivityFinishing(dialogs.mContext)) {
			ToastUtil.showLong(dialogs.mContext, msg);
		}
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Runs regardless of the finishing check, so the progress dialog is dismissed whether the
		// request succeeded or failed.
		dialogs.dismissProgress();
	}
}
