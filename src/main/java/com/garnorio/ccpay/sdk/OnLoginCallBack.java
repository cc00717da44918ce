package com.garnorio.ccpay.sdk;

/**
 * A login attempt reports one of three outcomes: success, failure or cancel.
 */
public interface OnLoginCallBack {
	/**
	 * 
	 * @param userId 用户id
	 * @param token 用户授权凭证，用户校验以确保用户身份的真实性。
	 * @param userName 用户名
	 */
	public void onLoginSuccess(String userId, String token, String userName);
	public void onLoginFail();
	public void onLoginCancel();
}
