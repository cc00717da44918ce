/*
 * Submits registration for whichever pager page is showing. Page 0 checks phone, code and
 * password, then starts a RegisterByPhoneRequest. Any other page checks account length and
 * password, then starts a RegisterByUsernameRequest. Each request is stored on the dialog so its
 * callback can read the user id and token on success and clear the request on finish. A failed
 * check returns without a request.
 */
package com.garnorio.ccpay.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.RegisterByPhoneRequest;
import com.garnorio.ccpay.net.request.RegisterByUsernameRequest;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * 注册提交按钮的点击事件
 */
final class RegisterSubmitClickListener implements View.OnClickListener {
	
	private FastRegisterDialog dialog;
	
	RegisterSubmitClickListener(FastRegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 手机号注册
		if (this.dialog.pager.getCurrentItem() == 0) {
			// The && chain stops at the first invalid field, so a bad phone leaves the code and
			// password unchecked.
			if (CommonUtils.validatePhone(this.dialog.phoneInput)
					&& CommonUtils.validateCode(this.dialog.phoneCodeInput)
					&& CommonUtils
							.validatePassword(this.dialog.phonePasswordInput)) {
				String phone = CommonUtils
						.getTrimmedText(this.dialog.phoneInput);
				String code = CommonUtils
						.getTrimmedText(this.dialog.phoneCodeInput);
				String pwd = CommonUtils
						.getTrimmedText(this.dialog.phonePasswordInput);

				this.dialog.phoneRegisterTask = new RegisterByPhoneRequest(
						this.dialog.mContext, phone, code, pwd, new PhoneRegisterCallback(this.dialog));
				this.dialog.phoneRegisterTask.execute();
			}
		} else {
			// 账号注册
			if (!validateAccount(this.dialog.accountInput)) {
				return;
			}
			// 位数不够的密码
			if (!CommonUtils.validatePassword(this.dialog.accountPasswordInput)) {
				return;
			}
			String account = CommonUtils
					.getTrimmedText(this.dialog.accountInput);
			String pwd = CommonUtils
					.getTrimmedText(this.dialog.accountPasswordInput);
			this.dialog.accountRegisterTask = new RegisterByUsernameRequest(
					this.dialog.mContext, account, pwd, new UsernameRegisterCallback(this.dialog));
			this.dialog.accountRegisterTask.execute();
		}
	}
	
	/**
	 * 验证账号
	 */
	private boolean validateAccount(EditText account) {
		boolean flag = true;

		// The length is taken before trimming, so leading or trailing spaces count toward the
		// minimum.
		String content = account.getText().toString();
		int length = content.length();
		// The minimum is 4 characters: "abc" fails with a short toast, "abcd" passes.
		if (length < 4) {
			ToastUtil.showShort(account.getContext(), "账号长度不够");
			// A failed account turns the text red and the method returns false, which stops the
			// submit.
			account.setTextColor(Color.RED);
			flag = false;
		}
		return flag;
	}
}
