/*
 * Confirm-button handler. It forwards the click to the dialog's confirmListener when one is set,
 * and in that case does not dismiss the dialog. Otherwise it dismisses.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 确定按钮点击事件
 */
final class NoticeConfirmClickListener implements View.OnClickListener {
	
	private AccountNoticeDialog dialog;
	
	NoticeConfirmClickListener(AccountNoticeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onClick(v);
		} else {
			dialog.dismiss();
		}
	}
}
