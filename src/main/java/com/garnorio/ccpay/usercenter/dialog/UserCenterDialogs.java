/*
 * Keeps the nickname, password and progress dialogs of the user center together with the
 * ValueListener that receives a changed value. The dismiss methods detach each dialog's action
 * holder, dismiss it and null the field, so calling them twice is harmless. ChangePasswordCallback
 * and NicknameUpdateCallback use these methods, and release tears everything down.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.dialog.NicknameDialog;
import com.garnorio.ccpay.dialog.PasswordDialog;

public final class UserCenterDialogs extends DialogHolder {

	public NicknameDialog nicknameDialog;
	public PasswordDialog passwordDialog;
	private LoadingDialog progressDialog;
	public ValueListener callback;

	public UserCenterDialogs(Context context) {
		super(context);
	}

	public final void dismissNicknameDialog() {
		if (nicknameDialog != null) {
			// Detaching the action holder before dismissing drops the dialog's link back to its
			// handlers.
			nicknameDialog.setActionHolder(null);
			nicknameDialog.dismiss();
			nicknameDialog = null;
		}
	}

	public final void dismissPasswordDialog() {
		if (passwordDialog != null) {
			passwordDialog.setActionHolder(null);
			passwordDialog.dismiss();
			passwordDialog = null;
		}
	}

	public final void showProgress(String message) {
		// Any earlier LoadingDialog is dismissed first, so at most one progress dialog is tracked
		// at a time.
		dismissProgress();
		progressDialog = new LoadingDialog(mContext, message);
		progressDialog.show();
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * The context is cleared first; the later dismiss calls only touch the dialog objects, not
	 * mContext.
	 */
	@Override
	public final void release() {
		super.release();
		dismissProgress();
		callback = null;
		dismissNicknameDialog();
		dismissPasswordDialog();
	}
}
