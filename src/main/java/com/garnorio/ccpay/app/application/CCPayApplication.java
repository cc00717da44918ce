/*
 * Initializes the payment SDK in each app process by passing the Application to
 * CCPaySdkApplicationUtils.getInstance in onCreate.
 */
package com.garnorio.ccpay.app.application;

import android.app.Application;

import com.garnorio.ccpay.sdk.CCPaySdkApplicationUtils;

public class CCPayApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		//SDK初始化
		CCPaySdkApplicationUtils.getInstance(this);
	}
}
