package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 登录请求持有者
 */
public final class PhoneTwoActionHolder {
	
	/** 客户端 */
	public final UserCenterDialogsPanel client;
	/** 渠道 */
	public final String channel;
	/** 附加信息 */
	public final String extra;

	/**
	 * 构造函数
	 */
	public PhoneTwoActionHolder(UserCenterDialogsPanel client, String channel, String extra) {
		// Bundles the panel, channel and extra so the login dialog can submit a request without
		// knowing the panel's setup.
		this.client = client;
		this.channel = channel;
		this.extra = extra;
	}
}
