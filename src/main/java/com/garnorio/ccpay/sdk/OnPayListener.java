/*
 * Carries a single payment-result callback; resultCode is meant to be compared against the four
 * constants 200–203 declared here.
 */
package com.garnorio.ccpay.sdk;

public interface OnPayListener 
{
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_FAIL = 201;
	public static final int CODE_UNKNOW = 202;
	public static final int CODE_CANCEL = 203;

	public void onPayResult(int resultCode, String resultMessage, String userData);
}
