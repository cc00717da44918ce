/*
 * Bridges one SDK login attempt to UserManagerImpl. It carries the caller's activity and extra
 * object, so the result is reported with the same extra the login was started with.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.app.Activity;
import android.util.Log;

import com.garnorio.ccpay.sdk.OnLoginCallBack;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class LoginCallback implements OnLoginCallBack {
	private final Activity activity;
	private final Object extra;
	private UserManagerImpl userManager;

	LoginCallback(UserManagerImpl userManager, Activity activity,Object extra) {
		this.userManager = userManager;
		this.activity = activity;
		this.extra = extra;
	}

	@Override
	public final void onLoginSuccess(String userId, String token, String userName) {
		// On success a user is built from the activity, id, name and token and then handed on.
		SFOnlineUser user = ISFOnlineUserHoloder.createUser(activity,
				userId, userName, token);
		userManager.onLoginSuccess(user, extra);
		Log.e("cc", "login success");
	}

	@Override
	public final void onLoginFail() {
		userManager.onLoginFailed("failed", extra);
		Log.e("cc", "login failed");
	}

	@Override
	public final void onLoginCancel() {
		// Cancel is reported as a failure with the error "cancel".
		userManager.onLoginFailed("cancel", extra);
		Log.e("cc", "login cancel");
	}
}
