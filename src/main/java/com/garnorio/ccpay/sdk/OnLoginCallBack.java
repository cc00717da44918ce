package com.garnorio.ccpay.sdk;

public interface OnLoginCallBack {
	/**
	 * 
	 * @param uid 用户id
	 * @param token 用户授权凭证，用户校验以确保用户身份的真实性。
	 */
	public void onLoginSuccess(String uname,String uid, String token);
	public void onLoginFail();
	public void onLoginCancel();
}
