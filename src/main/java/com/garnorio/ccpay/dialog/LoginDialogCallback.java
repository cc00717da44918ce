/*
 * Carries the login dialog's actions into DialogManager. Forgot password, registration, login and
 * fast registration each close the login dialog and open the next one, passing on the game's
 * callback, account and password so later screens can return to login. A dismissal with no button
 * behind it clears the manager's reference and reports a cancel to the game.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.sdk.OnLoginCallBack;
import com.garnorio.ccpay.support.ChannelManager;
import com.garnorio.ccpay.support.DeviceInfo;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 登录对话框中的各种回调
 */
public final class LoginDialogCallback implements DialogInterface.OnDismissListener {
	private DialogManager dialogManager;
	private OnLoginCallBack loginCallBack;
	private Context context;
	private String account;
	private String password;

	LoginDialogCallback(DialogManager dialogManager,
			OnLoginCallBack onLoginCallBack, Context context,
			String account, String password) {
		this.dialogManager = dialogManager;
		this.loginCallBack = onLoginCallBack;
		this.context = context;
		this.account = account;
		this.password = password;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		// Only the manager's field is cleared; the dialog is already being dismissed when this
		// runs.
		dialogManager.loginDialog = null;
		if (loginCallBack != null) {
			loginCallBack.onLoginCancel();
		}
	}

	public final void onForgotPassword() {
		dialogManager.dismissLoginDialog();
		dialogManager.showPhoneDialog(context, account, password, "", loginCallBack);
	}

	public final void onRegister() {
		String phoneNumber = DeviceInfo.getPhoneNumber(context);
		// Three paths: with no readable number and no ready SIM, the phone dialog opens with an
		// empty number and a notice. Otherwise, if the network check passes, the SMS dialog
		// creates the account. If it fails, a toast reports the network problem. For example, a
		// blank number with a ready SIM takes the SMS path with that blank number.
		if (TextUtils.isEmpty(phoneNumber) && !DeviceInfo.isSimReady(context)) {
			dialogManager.dismissRegisterDialog();
			if (dialogManager.registerDialog == null) {
				dialogManager.registerDialog = new PhoneLoginDialog(context);// 手机号登录注册界面
				dialogManager.registerDialog.setTitle("获取手机号失败");
				dialogManager.registerDialog.setPhone("");
				dialogManager.registerDialog.setShowNotice(true);
				dialogManager.registerDialog
						.setListener(new AccountRegisterCallback(
								dialogManager, loginCallBack, context, account, password));
			}
			dialogManager.registerDialog.show();
			// The login dialog is closed after the new dialog is shown; the click handler has
			// already set ignoreDismiss, so this isn't reported as a cancel.
			dialogManager.dismissLoginDialog();
		} else if (CommonUtils.checkNetworkWithRetry(context)) {
			dialogManager.dismissCreatingAccountDialog();
			if (dialogManager.creatingAccountDialog == null) {
				dialogManager.creatingAccountDialog = new SmsCodeDialog(context, "正在为你创建账号,请稍后...");
				dialogManager.creatingAccountDialog.setPhone(phoneNumber);
				// 短信内容由四部分以##拼接
				Object[] smsParts = new Object[4];
				smsParts[0] = "cc";
				DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
				StringBuffer idBuffer = new StringBuffer();
				idBuffer.append(deviceInfo.imei).append("_");
				if (!TextUtils.isEmpty(deviceInfo.imsi)) {
					idBuffer.append(deviceInfo.imsi).append("_");
				}
				if (!TextUtils.isEmpty(CommonUtils.getDeviceSerial())) {
					idBuffer.append(CommonUtils.getDeviceSerial()).append("_");
				}
				// The imei always comes first; imsi and serial are added only when non-empty, each
				// followed by an underscore, and the millisecond time comes last. A device with
				// neither imsi nor serial therefore hashes imei_time.
				smsParts[1] = CommonUtils.md5(idBuffer.append(System.currentTimeMillis()).toString()).replace("_", "");
				smsParts[2] = "ccgame_" + ChannelManager.getInstance(context).getChannel();
				smsParts[3] = "该短信用于星云游戏注册或登录";
				dialogManager.creatingAccountDialog.setSmsContent(String.format("%s##%s##%s##%s", smsParts));
				dialogManager.creatingAccountDialog.setCallback(
						new LoginRequest(dialogManager, context, loginCallBack, account, password));
			}
			dialogManager.creatingAccountDialog.show();
			dialogManager.dismissLoginDialog();
		} else {
			ToastUtil.showLong(context, "获取配置失败，请确认网络连接是否正常~");
		}
	}

	public final void onLogin(String account, String password) {
		dialogManager.dismissLoginDialog();
		dialogManager.showLoginProgress(context, account, password,
				loginCallBack);
	}

	public final void onFastRegister() {
		dialogManager.dismissLoginDialog();
		dialogManager.dismissFastRegisterDialog();
		// Unlike the other paths, this one always builds a new fast-register dialog after closing
		// any earlier one.
		dialogManager.fastRegisterDialog = new FastRegisterDialog(context);// 一键注册
		dialogManager.fastRegisterDialog
				.setCallback(new LoginCallbackAdapter(dialogManager, loginCallBack, context, account, password));
		dialogManager.fastRegisterDialog.show();
	}
}
