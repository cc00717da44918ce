/*
 * Callback the balance dialog calls when the user confirms paying with a sufficient balance.
 */
package com.garnorio.ccpay.dialog;

public interface CheckBalanceCallback {
	
	/**
	 * 在对话框点击了确认支付的回调
	 */
	void onRechargeConfirmed();
}
