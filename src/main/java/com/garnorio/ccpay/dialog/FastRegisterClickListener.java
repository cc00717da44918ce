/*
 * Click handler for the fast-register link: it marks the login dialog so that its coming dismissal
 * isn't reported as a cancel, then asks the dialog callback to open fast registration.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 快速注册监听器
 */
final class FastRegisterClickListener implements View.OnClickListener {

	private LoginDialog loginDialog;

	FastRegisterClickListener(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public final void onClick(View view) {
		loginDialog.ignoreDismiss = true;
		if (loginDialog.listener != null) {
			loginDialog.listener.onFastRegister();
		}
	}
}
