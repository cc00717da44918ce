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
		// The same noticeContent is passed as both the third and fourth argument.
		if (dialog.activityInfo.showNotice) {
			CommonUtils.openSystemMsg(dialog.mContext, dialog.activityInfo.noticeTitle,
					dialog.activityInfo.noticeContent, dialog.activityInfo.noticeContent);
		}
		// The dialog is dismissed whether or not the notice is shown.
		dialog.dismiss();
	}

}
