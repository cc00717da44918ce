/*
 * Handler for the login button: it reads the trimmed account and password and checks them. Only
 * when both pass does it hand them to the dialog callback, which closes this dialog and starts the
 * progress dialog.
 */
package com.garnorio.ccpay.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 确认登陆监听器
 */
final class LoginConfirmClickListener implements View.OnClickListener {
	private LoginDialog loginDialog;
	private final EditText accountInput;
	private final EditText passwordInput;

	LoginConfirmClickListener(LoginDialog loginDialog, EditText accountInput,
			EditText passwordInput) {
		this.loginDialog = loginDialog;
		this.accountInput = accountInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public final void onClick(View view) {
		String account = CommonUtils.getTrimmedText(accountInput);
		String password = CommonUtils.getTrimmedText(passwordInput);
		// An empty account shows a toast and stops; the password is then checked on the field
		// itself, not on the trimmed copy.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.showLong(loginDialog.mContext, "昵称不能为空~");
		} else if (!CommonUtils.validatePassword(passwordInput)) {
			// 密码不合法时让密码框可获取焦点
			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
		} else {
			// Set before onLogin so that the dismissal it causes isn't reported as a cancel.
			loginDialog.ignoreDismiss = true;
			if (loginDialog.listener != null) {
				loginDialog.listener.onLogin(account, password);
			}
		}
	}
}
