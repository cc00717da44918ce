/*
 * On submit, trims the typed account, hides the keyboard, stores the account on the recharge
 * activity, clears the dialog's holder, refreshes the activity's account display and closes.
 * Without a holder, only the keyboard is hidden.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 点击提交监听器
 */
final class ChangeRechargeAccountSubmitListener implements View.OnClickListener {
	
	private ChangeRechargeAccountDialog dialog;
	
	private final EditText accountInput;
	
	ChangeRechargeAccountSubmitListener(ChangeRechargeAccountDialog dialog, EditText accountInput) {
		this.dialog = dialog;
		this.accountInput = accountInput;
	}
	
	@Override
	public final void onClick(View v) {
		String account = accountInput.getText().toString().trim();
		CommonUtils.hideKeyboard(dialog.mContext, accountInput);
		if (dialog.holder != null) {
			RechargeActivityHolder holder = dialog.holder;
			holder.activity.rechargeAccount = account;
			// 清除引用，释放资源
			holder.activity.changeAccountDialog.setHolder(null);
			// This runs after rechargeAccount is assigned, so the refresh sees the new value.
			holder.activity.updateAccountInfo();
			dialog.dismiss();
		}
	}
};
