/*
 * Click handler for the account tab that moves the registration pager to index 1, the account page
 * that FastRegisterDialog's constructor adds second.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 账号注册点击监听器
 */
final class AccountTabClickListener implements View.OnClickListener {
	
	private FastRegisterDialog dialog;
	
	AccountTabClickListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 选中第二个ViewPager
		this.dialog.pager.setCurrentItem(1);
	}

}
