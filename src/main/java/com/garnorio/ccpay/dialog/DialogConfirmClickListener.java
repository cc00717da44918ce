package com.garnorio.ccpay.dialog;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 消息提示框的确定点击监听器
 */
final class DialogConfirmClickListener implements View.OnClickListener {
	
	private ActivityDialog dialog;
	
	DialogConfirmClickListener(ActivityDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// With recharge this button reads view-details: the detail link is both page and share link.
		if (dialog.activityInfo.showRecharge) {
			CommonUtils.openSystemMsg(dialog.mContext, dialog.activityInfo.title,
					dialog.activityInfo.detailLink, dialog.activityInfo.detailLink);
		}
		// The dialog is dismissed whether or not the notice is shown.
		dialog.dismiss();
	}

}
