/*
 * Immutable carrier of the user-center panel; the bind submit passes it, with its context, to
 * updatePhone.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 绑定手机请求持有者
 */
public final class BindPhoneTask {
	
	/** 客户端对象 */
	public final UserCenterDialogsPanel client;

	/**
	 * 构造函数
	 */
	public BindPhoneTask(UserCenterDialogsPanel client) {
		this.client = client;
	}
}
