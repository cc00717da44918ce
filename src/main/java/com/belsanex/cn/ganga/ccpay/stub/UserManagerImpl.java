/*
 * Connects the game's login listener to the SDK. setUserListener stores the listener in a static
 * field, login starts an SDK login through a LoginCallback, and logout asks the SDK to change
 * account. ChangeAccountListener also reads this static field.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.app.Activity;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.belsanex.cn.ganga.base.IUserManager;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

public final class UserManagerImpl implements IUserManager, SFOnlineLoginListener{
	/**
	 * The field is static, so every instance uses the last listener set. It stays null until
	 * setUserListener runs.
	 */
	public static SFOnlineLoginListener userListener;
	
	@Override
	public final void setUserListener(Activity activity, SFOnlineLoginListener userListener) {
		UserManagerImpl.userListener = userListener;
	}

	@Override
	public final void login(final Activity activity, final Object extra) {
		CCPaySdk.getInstance().login(new LoginCallback(this, activity, extra));
	}

	@Override
	public final void logout(Activity activity, final Object extra) {
		CCPaySdk.getInstance().changeAccount(activity, null);
	}

	@Override
	public final void onLoginSuccess(SFOnlineUser user, Object extra) {
		// Each forwarding method drops the event when no listener is set.
		if(userListener!=null){
			userListener.onLoginSuccess(user, extra);
		}
	}

	@Override
	public final void onLoginFailed(String error, Object extra) {
		if(userListener!=null){
			userListener.onLoginFailed(error, extra);
		}
	}

	@Override
	public final void onLogout(Object extra) {
		if(userListener!=null){
			userListener.onLogout(extra);
		}
	}

}
