package com.garnorio.ccpay.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.LoginSession;

/**
 * A saved account picked in the login dialog's list fills the account and password fields (the
 * session keeps the password in its token) and closes the list.
 */
public final class AccountItemSelectAction {
	private final EditText accountInput;
	private final EditText passwordInput;
	private final MoreAccountLayout accountLayout;
	private final ImageView arrowView;
	private final TextView noticeView;

	public AccountItemSelectAction(EditText accountInput, EditText passwordInput,
			MoreAccountLayout accountLayout, ImageView arrowView, TextView noticeView) {
		this.accountInput = accountInput;
		this.passwordInput = passwordInput;
		this.accountLayout = accountLayout;
		this.arrowView = arrowView;
		this.noticeView = noticeView;
	}

	/**
	 * The session must not be null; the password field gets its token, not a stored password.
	 */
	public final void onItemSelect(LoginSession session) {
		// The account is set first: its watcher clears the password when the account is empty.
		accountInput.setText(session.getUserName());
		passwordInput.setText(session.getToken());
		// Runs after both fields are filled, so the cursor ends up in the account field.
		CommonUtils.moveCursorToEnd(accountInput);
		// Hiding the list goes with deselecting the arrow, which shows it as closed.
		accountLayout.setVisibility(View.GONE);
		arrowView.setSelected(false);
		noticeView.setVisibility(View.VISIBLE);
	}
}
