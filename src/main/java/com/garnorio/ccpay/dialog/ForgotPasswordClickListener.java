/*
 * Click handler for the forgot-password link; setting ignoreDismiss first keeps the login dialog's
 * dismissal from reaching the game as a cancel before the callback opens the phone dialog.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 忘记密码回调
 */
final class ForgotPasswordClickListener implements View.OnClickListener {

	private LoginDialog loginDialog;

	ForgotPasswordClickListener(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public final void onClick(View view) {
		loginDialog.ignoreDismiss = true;
		if (loginDialog.listener != null) {
			loginDialog.listener.onForgotPassword();
		}
	}
}
