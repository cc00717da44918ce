package com.garnorio.ccpay.sdk;

/**
 * 通知开发者用户在第二个app登陆使开发者离线
 */
public interface OnOfflineListener extends OnLoginCallBack {
	
}
