package com.garnorio.ccpay.fragment;

/**
 * Receives the events from the WeChat pay page. Both methods are delivered through the fragment's
 * posted runnables.
 */
public interface WeixinPayListener {
	
	/**
	 * 微信充值返回
	 */
	public void onPayReturn();
	
	/**
	 * 微信充值结果
	 * @param status	结果码
	 */
	public void onPayResult(int status);
	
}
