package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 更换手机号第二步的持有者
 */
public final class PhoneTwoActionHolder {
	
	/** 客户端 */
	public final UserCenterDialogsPanel client;
	/** 旧手机号 */
	public final String oldPhone;
	/** 旧手机号的验证码 */
	public final String oldCode;

	/**
	 * 构造函数
	 */
	public PhoneTwoActionHolder(UserCenterDialogsPanel client, String oldPhone, String oldCode) {
		// Bundles the panel, the old phone and its code so the second phone step can submit a
		// request without knowing the panel's setup.
		this.client = client;
		// Stored as given. The holder does not check the phone number or the code.
		this.oldPhone = oldPhone;
		this.oldCode = oldCode;
	}
}
