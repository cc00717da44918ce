package com.garnorio.ccpay.sdk;

/**
 * 用户数据变化监听
 */
public interface OnAccountPwdChangeListener {
	/**
	 * 修改账号密码后提示：
	 */
	public void onAccountPwdChange();
}
