/*
 * Closes the bind-phone dialog on click; BindPhoneDialog.dismiss also drops its bind task, so
 * later submits send nothing.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 绑定手机号码关闭监听对象
 */
final class BindPhoneCloseClickListener implements View.OnClickListener {
	
	private BindPhoneDialog bindDialog;
	
	BindPhoneCloseClickListener(BindPhoneDialog bindDialog) {
		this.bindDialog = bindDialog;
	}
	
	@Override
	public final void onClick(View v) {
		bindDialog.dismiss();//关闭绑定对话框
	}

}
