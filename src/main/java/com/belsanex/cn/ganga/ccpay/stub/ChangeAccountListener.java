/*
 * Receives account-switch results from the SDK and passes them to the listener held statically in
 * UserManagerImpl, with "initChangeAccount" as the extra.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.util.Log;

import com.garnorio.ccpay.sdk.OnChangeAccountListener;
import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

final class ChangeAccountListener implements OnChangeAccountListener {

	private ActivityStubImpl activityStub;

	ChangeAccountListener(ActivityStubImpl activityStub) {
		this.activityStub = activityStub;
	}

	@Override
	public final void onLoginSuccess(String userId, String token, String userName){
		// The user is built with the activity saved by ActivityStubImpl.onCreate, so that method
		// must have run first.
		SFOnlineUser user = ISFOnlineUserHoloder.createUser(
				activityStub.activity, userId, userName, token);
		UserManagerImpl.userListener.onLoginSuccess(user, "initChangeAccount");
		Log.e("cc", "initChangeAccount success");
	}
	@Override
	public final void onLoginFail() {
		// Failure and cancel both go to onLoginFailed and differ only in the error string.
		UserManagerImpl.userListener.onLoginFailed("failed", "initChangeAccount");
		Log.e("cc", "initChangeAccount failed");
	}
	@Override
	public final void onLoginCancel() {
		UserManagerImpl.userListener.onLoginFailed("cancel", "initChangeAccount");
		Log.e("cc", "initChangeAccount cancel");
	}

}
