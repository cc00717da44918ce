/*
 * Moves the registration pager to index 0, the phone page; RegisterPageChangeListener then updates
 * the tabs and the indicator.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

/**
 * 手机注册点击监听器
 */
final class PhoneTabClickListener implements View.OnClickListener {
	
	private FastRegisterDialog dialog;
	
	PhoneTabClickListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 选中第一个ViewPager
		this.dialog.pager.setCurrentItem(0);
	}

}
