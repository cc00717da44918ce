/*
 * Treats the close icon like the back key, so the login callback learns of the cancel before the
 * dialog closes.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 关闭按钮点击监听器
 */
final class RegisterCloseClickListener implements View.OnClickListener {
	
	private FastRegisterDialog dialog;
	
	RegisterCloseClickListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.onBackPressed();
	}

}
