/*
 * Text watcher on the account field that empties the password field whenever the account text
 * becomes empty or null; the other two callbacks do nothing.
 */
package com.garnorio.ccpay.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 账号为空时清空密码
 */
final class ClearWhenEmptyWatcher implements TextWatcher {

	private final EditText passwordInput;

	ClearWhenEmptyWatcher(EditText passwordInput) {
		this.passwordInput = passwordInput;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// 当账户名清空后，密码也随之清空
		if (TextUtils.isEmpty(s)) {
			// Only the empty case acts; shortening or editing a non-empty account leaves the
			// password as it is.
			passwordInput.setText("");
		}
	}
}
