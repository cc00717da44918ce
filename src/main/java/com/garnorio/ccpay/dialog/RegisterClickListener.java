/*
 * Register link handler: ignoreDismiss is set so that closing the login dialog isn't reported as a
 * cancel, then the callback picks the registration path.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 注册监听器
 */
final class RegisterClickListener implements View.OnClickListener {

	private LoginDialog loginDialog;

	RegisterClickListener(LoginDialog loginDialog) {
		this.loginDialog = loginDialog;
	}

	@Override
	public final void onClick(View view) {
		loginDialog.ignoreDismiss = true;
		if (loginDialog.listener != null) {
			loginDialog.listener.onRegister();
		}
	}
}
