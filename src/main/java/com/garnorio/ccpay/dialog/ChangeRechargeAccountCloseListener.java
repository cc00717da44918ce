/*
 * Closes the change-recharge-account dialog on click, leaving the activity's recharge account and
 * the dialog's holder unchanged.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
final class ChangeRechargeAccountCloseListener implements View.OnClickListener {
	
	private ChangeRechargeAccountDialog dialog;

	ChangeRechargeAccountCloseListener(ChangeRechargeAccountDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}

};
