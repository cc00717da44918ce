/*
 * Keeps the tab buttons and the indicator view in step with the pager's selected page and ignores
 * scroll events.
 */
package com.garnorio.ccpay.dialog;

import android.support.v4.view.ViewPager;

/**
 * ViewPager选中项改变监听器
 */
final class RegisterPageChangeListener implements ViewPager.OnPageChangeListener{
	
	private FastRegisterDialog dialog;
	
	RegisterPageChangeListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	/**
	 * Only index 0 selects the phone tab, so with two pages index 1 selects the account tab. The
	 * indicator gets the raw index.
	 */
	@Override
	public final void onPageSelected(int position) {
		// 选中Tab
		this.dialog.selectTab(position == 0);
		// 自定义View选中位置
		this.dialog.selectedView.setSelection(position);
	}

}
