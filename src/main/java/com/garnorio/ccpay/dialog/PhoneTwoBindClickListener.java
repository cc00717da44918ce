package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 账号登录点击监听器
 */
final class PhoneTwoBindClickListener implements View.OnClickListener {
	
	private PhoneTwoDialog dialog;
	
	private final EditText phoneInput;
	private final EditText passwordInput;
	
	PhoneTwoBindClickListener(PhoneTwoDialog dialog, EditText phoneInput, EditText passwordInput) {
		this.dialog = dialog;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
	}
	
	/**
	 * Validation stops at the first failing field, so the password is checked only once the phone
	 * number passes. Text is read only after both checks pass.
	 */
	@Override
	public final void onClick(View v) {
		// 非法的手机号
		if (!CommonUtils.validatePhone(phoneInput)) {
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			return;
		}
		// 位数不够的密码
		if (!CommonUtils.validateCode(passwordInput)) {
			passwordInput.setFocusable(true);
			passwordInput.setFocusableInTouchMode(true);
			return;
		}
		String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// 隐藏键盘
		CommonUtils.hideKeyboard(dialog.mContext, passwordInput);
		// 提交
		if (dialog.actionHolder != null) {
			PhoneTwoActionHolder t = dialog.actionHolder;
			UserCenterDialogsPanel.updatePhone(t.client, t.client.mContext, t.channel,
					t.extra, phone, password);
		}
	}
}
