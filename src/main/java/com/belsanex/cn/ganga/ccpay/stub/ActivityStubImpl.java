/*
 * Ties an activity's lifecycle to the payment SDK. onCreate stores the activity, initialises the
 * SDK with it and registers the account-switch and password-change listeners. onResume and onPause
 * drive the floating icon and Stats tracking, and the other hooks do nothing.
 * ChangeAccountListener later reads the stored activity to build users, so onCreate must run
 * before any account switch is reported.
 */
package com.belsanex.cn.ganga.ccpay.stub;

import android.app.Activity;
import android.content.Intent;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccpay.sdk.Stats;
import com.garnorio.ccpay.widget.floating.FloatingWidget;
import com.belsanex.cn.ganga.base.IActivityStub;

public final class ActivityStubImpl implements IActivityStub{
	
	/**
	 * Set only in onCreate and null until then.
	 */
	Activity activity;

	public final void onCreate(Activity activity) {
		this.activity = activity;
		CCPaySdk.getInstance().init(activity);
		CCPaySdk.getInstance().setOnChangeAccountListener(new ChangeAccountListener(this));
		CCPaySdk.getInstance().setOnAccountPwdChangeListener(new AccountPwdChangeListener(this));
	}
	
	public final void onNewIntent(Intent intent) {
	}

	public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public final void onDestroy(Activity activity) {
	}

	public final void onResume(Activity activity) {
		// The floating widget singleton is refreshed with the resumed activity as its context
		// before showIcon runs.
		FloatingWidget.getInstance().hide();
		FloatingWidget.getInstance().context=activity;
		FloatingWidget.getInstance().showIcon();

		/*
		 * 将Stats统计添加到Activity中，以便统计游戏信息。 规则如下，（至少）在每一个Activity的onResume 方法中调用onResume和在onPause调用onPause。
		 */
		Stats.onResume(activity);
	}

	public final void onPause(Activity activity) {
		/*
		 * 将Stats统计添加到Activity中，以便统计游戏信息。 规则如下，（至少）在每一个Activity的onResume
		 * 方法中调用onResume和在onPause调用onPause。
		 */
		Stats.onPause(activity);
	}

	public final void onStop(Activity activity) {
	}

	public final void onRestart(Activity activity) {
	}

	public final void applicationInit(Activity activity) {
	}

	public final void applicationDestroy(Activity activity) {
	}

}
