/*
 * Process-wide singleton holding at most one live instance of each SDK dialog, so the listeners
 * and callbacks in this package can close or replace them through its shared fields. Each show
 * method first dismisses any existing dialog of that kind. Each dismiss method closes the dialog
 * and nulls its field, and does nothing when the field is already null. The login callbacks chain
 * through it, moving from the login dialog to the progress, phone or SMS dialogs and back again.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;

import com.garnorio.ccpay.bean.ActivityInfo;
import com.garnorio.ccpay.sdk.OnLoginCallBack;

/**
 * 界面管理器
 */
public final class DialogManager {
	/**
	 * Created lazily under the class lock in getInstance and never reset afterwards.
	 */
	private static DialogManager dialogManager;
	// 历史登陆框
	LoginDialog loginDialog;
	// 登录进度框
	private LoginProgressDialog loginProgressDialog;

	// 历史注册框
	PhoneLoginDialog registerDialog;

	// 历史注册中框
	SmsCodeDialog creatingAccountDialog;
	// 历史手机号绑定框
	ForgotPasswordDialog phoneDialog;
	
	// 加载中框
	LoadingDialog loadingDialog;
	
	/**
	 * Screenshot prompt dialog; this class only dismisses it, while the screenshot listener and
	 * tasks read it to capture its window and to post the result toast.
	 */
	AccountNoticeDialog screenshotDialog;
	// 活动展示框
	private ActivityDialog activityDialog;
	// 二次登陆框
	ResetPasswordDialog secondaryDialog;
	// 快速注册框
	FastRegisterDialog fastRegisterDialog;

	/**
	 * 获取实例
	 *
	 * @return 实例对象
	 */
	public synchronized static DialogManager getInstance() {

		if (dialogManager == null) {
			dialogManager = new DialogManager();
		}

		return dialogManager;
	}

	// =======================================历史登陆框=======================================

	/** 撤销登录框 */
	public final void dismissLoginDialog() {
		// dismiss fires the login dialog's dismiss listener, which reports a cancel to the game
		// unless a button has already set ignoreDismiss.
		if (loginDialog != null) {
			loginDialog.dismiss();
			loginDialog = null;
		}
	}

	/** 显示登录框界面 */
	public final void showLoginDialog(Context context, String account,
			String password, OnLoginCallBack onLoginCallBack) {
		// Because the old dialog is dismissed and nulled first, a new dialog with a fresh
		// LoginDialogCallback is always built for these arguments.
		dismissLoginDialog();
		if (loginDialog == null) {
			loginDialog = new LoginDialog(context, account, password,
					new LoginDialogCallback(this, onLoginCallBack, context, account, password));
		}
		loginDialog.show();
	}

	// =======================================登录进度框=======================================

	/** 显示登录进度框 */
	public final void showLoginProgress(Context context, String userName,
			String pwd, OnLoginCallBack onLoginCallBack) {
		dismissLoginProgress();
		if (loginProgressDialog == null) {
			String message = String.format("星云用户 %s 登录中...",
					userName);
			loginProgressDialog = new LoginProgressDialog(context, message);
			// Login is started when the dialog is built, not when it is shown; the request uses a
			// LoginCallbackWrapper, which closes this dialog on success and reopens the login
			// dialog on failure.
			loginProgressDialog.login(userName, pwd,
					new LoginCallbackWrapper(this, onLoginCallBack, context,
							userName, pwd)); // 登录账号，待回调接口
		}
		loginProgressDialog.show();
	}

	/** 撤销登录进度框 */
	public final void dismissLoginProgress() {
		if (loginProgressDialog != null) {
			loginProgressDialog.dismiss();
			loginProgressDialog = null;
		}
	}

	// =======================================历史手机号绑定框=======================================

	/** 显示手机号界面 */
	public final void showPhoneDialog(Context context, String userName,
			String pwd, String bindPhoneNum, OnLoginCallBack onLoginCallBack) {
		dismissPhoneDialog();
		if (phoneDialog == null) {
			phoneDialog = new ForgotPasswordDialog(context, bindPhoneNum,
					new ForgotPasswordArgs(this, context, userName, pwd,
							onLoginCallBack));
		}
		phoneDialog.show();
	}

	/** 撤销手机号界面 */
	public final void dismissPhoneDialog() {
		if (phoneDialog != null) {
			phoneDialog.dismiss();
			phoneDialog = null;
		}
	}
	
	/** 撤销二次登录界面 */
	final void dismissSecondaryDialog() {
		if (secondaryDialog != null) {
			secondaryDialog.dismiss();
			secondaryDialog = null;
		}
	}

	/** 撤销注册界面 */
	final void dismissRegisterDialog() {
		if (registerDialog != null) {
			registerDialog.dismiss();
			registerDialog = null;
		}
	}

	/** 撤销注册短信确定界面 */
	final void dismissCreatingAccountDialog() {
		if (creatingAccountDialog != null) {
			creatingAccountDialog.dismiss();
			creatingAccountDialog = null;
		}
	}

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 显示活动公告框
	 * 
	 * @param activityInfo
	 *            活动信息
	 */
	public final void showActivityDialog(Context context, ActivityInfo activityInfo) {
		// Any old notice dialog is closed and its info cleared before a new one is built with the
		// given info, so only the latest notice stays open.
		if (activityDialog != null) {
			activityDialog.dismiss();
			activityDialog.setActivityInfo(null);
			activityDialog = null;
		}

		if (activityDialog == null) {
			activityDialog = new ActivityDialog(context);
			activityDialog.setActivityInfo(activityInfo); // 赋值
			activityDialog.show();
		}
	}
	
	/** 撤销截屏提示框 */
	final void dismissScreenshotDialog() {
		if (screenshotDialog != null) {
			screenshotDialog.dismiss();
			screenshotDialog = null;
		}
	}

	// =======================================历史快速注册框=======================================

	/** 撤销快速注册界面 */
	final void dismissFastRegisterDialog() {
		if (fastRegisterDialog != null) {
			fastRegisterDialog.dismiss();
			fastRegisterDialog = null;
		}
	}

}
