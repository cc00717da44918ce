/*
 * Handles the bind button by checking the phone and then the code, hiding the keyboard, and
 * passing the new number and code to UserCenterDialogsPanel.updatePhone through the panel held in
 * the dialog's BindPhoneTask. A failed check makes that field focusable and returns without
 * sending a request. If the task has been cleared, nothing is sent.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * 绑定手机点击提交监听对象
 */
final class BindPhoneSubmitClickListener implements View.OnClickListener {
	
	private BindPhoneDialog bindDialog;
	
	private final EditText phoneInput;
	private final EditText codeInput;
	
	BindPhoneSubmitClickListener(BindPhoneDialog bindDialog, EditText phoneInput, EditText codeInput) {
		this.bindDialog = bindDialog;
		this.phoneInput = phoneInput;
		this.codeInput = codeInput;
	}
	
	@Override
	public final void onClick(View v) {
		// The phone is read before validation but is used only once both checks pass.
		final String phone = CommonUtils.getTrimmedText(phoneInput);
		if (!CommonUtils.validatePhone(phoneInput)) {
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
		String code = CommonUtils.getTrimmedText(codeInput);
		// 隐藏键盘
		CommonUtils.hideKeyboard(bindDialog.mContext, phoneInput);
		// The old phone and code are passed as null, unlike the second phone-change step, which
		// forwards them from its holder.
		if (bindDialog.bindListener != null) {
			// The task is copied into a local so that the request uses the same holder the null
			// check saw.
			BindPhoneTask task = bindDialog.bindListener;
			UserCenterDialogsPanel.updatePhone(task.client, task.client.mContext, null,
					null, phone, code);
		}
	}

}
