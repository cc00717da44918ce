/*
 * Handles the result of a nickname update for UserCenterDialogs. On success it closes the nickname
 * dialog, shows a short toast and passes the new nickname to the dialogs' ValueListener if one is
 * set. Errors show the server message, and onFinish always removes the progress dialog.
 */
package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

public final class NicknameUpdateCallback extends NoOpListener {

	private UserCenterDialogs dialogs;
	private final String value;

	public NicknameUpdateCallback(UserCenterDialogs owner, String nickname) {
		dialogs = owner;
		value = nickname;
	}

	@Override
	public final void onSuccess(Object obj) {
		super.onSuccess(obj);
		if (!CommonUtils.isActivityFinishing(dialogs.mContext)) {
			// The nickname dialog is closed before the listener is told the new value.
			dialogs.dismissNicknameDialog();
			ToastUtil.showShort(dialogs.mContext, "");
			if (dialogs.callback != null) {
				dialogs.callback.onValue(value);
			}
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
		// Called whatever the outcome, so the progress dialog never outlives the request.
		dialogs.dismissProgress();
	}
}
