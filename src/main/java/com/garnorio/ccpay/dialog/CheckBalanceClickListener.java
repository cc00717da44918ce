/*
 * Handles the balance dialog's single button. When the balance is enough it calls the confirm
 * callback and leaves the dialog open. Otherwise it only closes the dialog.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 查询余额点击监听器
 */
final class CheckBalanceClickListener implements View.OnClickListener {
	
	private CheckBalanceDialog dialog;
	
	private final boolean canRecharge;
	
	CheckBalanceClickListener(CheckBalanceDialog dialog, boolean canRecharge) {
		this.dialog = dialog;
		this.canRecharge = canRecharge;
	}
	
	@Override
	public final void onClick(View v) {
		if (canRecharge) {
			if (dialog.callback != null) {
				dialog.callback.onRechargeConfirmed();
			}
		} else {
			dialog.dismiss();
		}
	}
}
