/*
 * Touch listener set on the login dialog's root view; it always returns false, so no touch is
 * consumed and each one goes on to the view's normal handling.
 */
package com.garnorio.ccpay.dialog;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.garnorio.ccpay.widget.MoreAccountLayout;

/**
 * 账号布局触摸监听器
 */
final class AccountLayoutTouchListener implements View.OnTouchListener {

	private final MoreAccountLayout accountLayout;

	AccountLayoutTouchListener(MoreAccountLayout accountLayout) {
		this.accountLayout = accountLayout;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		Rect rect = new Rect();

		accountLayout.getGlobalVisibleRect(rect);
		return false;
	}
}
