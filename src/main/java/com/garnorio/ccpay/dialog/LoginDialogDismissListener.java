/*
 * Forwards the login dialog's dismissal to its LoginDialogCallback only when no button has set
 * ignoreDismiss and a callback exists, so leaving for another screen isn't reported to the game as
 * a cancel.
 */
package com.garnorio.ccpay.dialog;

import android.content.DialogInterface;

/**
 * 登录对话框消失时调用
 */
final class LoginDialogDismissListener implements
		DialogInterface.OnDismissListener {

	private LoginDialog loginDialog;

	LoginDialogDismissListener(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!loginDialog.ignoreDismiss && loginDialog.listener != null) {
			loginDialog.listener.onDismiss(dialog);
		}
	}
}
