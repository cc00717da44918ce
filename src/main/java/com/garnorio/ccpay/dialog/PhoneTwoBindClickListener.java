package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 绑定新手机号点击监听器
 */
final class PhoneTwoBindClickListener implements View.OnClickListener {
	
	private PhoneTwoDialog dialog;
	
	private final EditText phoneInput;
	private final EditText codeInput;
	
	PhoneTwoBindClickListener(PhoneTwoDialog dialog, EditText phoneInput, EditText codeInput) {
		this.dialog = dialog;
		this.phoneInput = phoneInput;
		this.codeInput = codeInput;
	}
	
	/**
	 * Validation stops at the first failing field, so the code is checked only once the phone
	 * number passes. Text is read only after both checks pass.
	 */
	@Override
	public final void onClick(View v) {
		// 非法的手机号
		if (!CommonUtils.validatePhone(phoneInput)) {
			// The failing field is made focusable again so it can be corrected.
			phoneInput.setFocusable(true);
			phoneInput.setFocusableInTouchMode(true);
			return;
		}
		// 位数不够的验证码
		if (!CommonUtils.validateCode(codeInput)) {
			codeInput.setFocusable(true);
			codeInput.setFocusableInTouchMode(true);
			return;
		}
		// Validation saw the raw field text, while the request gets the trimmed text.
		String phone = phoneInput.getText().toString().trim();
		String code = codeInput.getText().toString().trim();
		// 隐藏键盘
		CommonUtils.hideKeyboard(dialog.mContext, codeInput);
		// 提交
		if (dialog.actionHolder != null) {
			// Without an action holder nothing is submitted, though the keyboard is still hidden.
			PhoneTwoActionHolder holder = dialog.actionHolder;
			UserCenterDialogsPanel.updatePhone(holder.client, holder.client.mContext, holder.oldPhone,
					holder.oldCode, phone, code);
		}
	}
}
