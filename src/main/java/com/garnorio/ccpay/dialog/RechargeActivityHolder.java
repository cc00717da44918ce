/*
 * Wraps the recharge activity so that the change-account submit can set its account, clear its
 * dialog's holder and refresh its display.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.app.user.MyWalletRechargeCCActivity;

/**
 * 充值Activity持有者
 */
public final class RechargeActivityHolder {
	
	/** Activity的实例 */
	public final MyWalletRechargeCCActivity activity;

	/**
	 * 构造函数
	 */
	public RechargeActivityHolder(MyWalletRechargeCCActivity activity) {
		this.activity = activity;
	}
}
