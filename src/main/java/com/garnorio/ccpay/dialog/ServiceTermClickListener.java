/*
 * Opens the service-terms page in a web view. The URL is the app's api_url meta-data value
 * followed by the fixed path /v3/help/serviceterm.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.DeviceInfo;

/**
 * 打开用户服务协议
 */
final class ServiceTermClickListener implements View.OnClickListener {
	
	private FastRegisterDialog dialog;
	
	ServiceTermClickListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		CommonUtils.openWebView(this.dialog.mContext, "示例用户服务协议",
				DeviceInfo.getMetaData(this.dialog.mContext, "api_url") + "/v3/help/serviceterm");
	}
}
