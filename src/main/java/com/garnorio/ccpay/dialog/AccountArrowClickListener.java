/*
 * Toggles the saved-account drop-down under the account field when its arrow is clicked, or shows
 * a toast when no accounts are stored. The arrow's selected state flips on each click, so its look
 * follows whether the list is open.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.widget.MoreAccountLayout;

/**
 * 账号箭头点击监听器
 */
final class AccountArrowClickListener implements View.OnClickListener {

	private LoginDialog loginDialog;
	private final MoreAccountLayout accountLayout;
	private final EditText accountInput;

	AccountArrowClickListener(LoginDialog loginDialog, MoreAccountLayout accountLayout,
			EditText accountInput) {
		this.loginDialog = loginDialog;
		this.accountLayout = accountLayout;
		this.accountInput = accountInput;
	}

	@Override
	public final void onClick(View v) {

		// 当账户集合不为空时，初始下拉列表
		if (accountLayout.hasAccounts()) {
			v.setSelected(!v.isSelected());
			// 当可见时，不可见，并反之
			if (accountLayout.getVisibility() == View.VISIBLE) {
				accountLayout.setVisibility(View.GONE);
			} else {
				// 只要点开下拉就将点前用户置为顶部
				accountLayout.setCurrentAccount(accountInput.getText()
						.toString()); // 是账号
				accountLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// 弹出Toast提示
			ToastUtil.showLong(loginDialog.mContext, "无任何账号记录~");
		}

	}
}
