/*
 * Handles the SDK's password-change notice by logging it and telling the CCPaySdk singleton to go
 * offline; the activity stub passed in is not kept.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.OnAccountPwdChangeListener;

final class AccountPwdChangeListener  implements OnAccountPwdChangeListener{
	AccountPwdChangeListener(ActivityStubImpl activityStub) {
	}

	@Override
	public final void onAccountPwdChange() {
		Log.e("cc", "initCCPaySDKChangePwd");
		CCPaySdk.getInstance().onOffline();
	}
}
