/*
 * First step of password recovery, where the user enters a phone number and an SMS code requested
 * through the reset-password SMS API. The next button hands both to NextStepClickListener, which
 * opens ResetPasswordDialog. Back reopens the login dialog with the values kept in args. dismiss
 * clears args, so after dismissal back no longer reopens anything.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.view.SecurityCode;

/**
 * 找回密码第一步，手机号获取验证码的界面
 */
public final class ForgotPasswordDialog extends BaseDialog {
	
	private String phone;
	ForgotPasswordArgs args;
	
	public ForgotPasswordDialog(Context context, String phone, ForgotPasswordArgs forgotPasswordArgs) {
		super(context);
		this.phone = phone;
		this.args = forgotPasswordArgs;
		// Outside touches do not cancel this step.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected final String getLayoutName() {
		return "dlg_login_forgot_pwd";
	}

	@Override
	protected final void initView(final View convertView) {
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the EditTexts in this dialog bring up the soft
		// keyboard.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		EditText dlg_input_phone = (EditText) this.findViewById(findIdByName("dlg_input_phone"));
		EditText dlg_input_security = (EditText) this.findViewById(findIdByName("dlg_input_security"));
		
		TextView dlg_forget_pwd_next = (TextView) this.findViewById(findIdByName("dlg_forget_pwd_next"));
		SecurityCode dlg_get_security = (SecurityCode) this.findViewById(findIdByName("dlg_get_security"));
		ImageView dlg_iv_back = (ImageView) this.findViewById(findIdByName("dlg_iv_back"));

		//手机号直接带入弹框
		dlg_input_phone.setText(phone);

		ImageView dlg_iv_clear_phone = (ImageView) this.findViewById(findIdByName("dlg_iv_clear_phone"));
		CommonUtils.setEditClickListener(dlg_iv_clear_phone, dlg_input_phone);
		CommonUtils.bindTextWatcher(dlg_iv_clear_phone, dlg_input_phone);
		CommonUtils.bindInputWatcher(dlg_input_phone);
		CommonUtils.bindInputWatcher(dlg_input_security);

		dlg_get_security.bindPhoneView(dlg_input_phone).setSmsApi("v3.user.sendResetPasswordSms");
		
		dlg_forget_pwd_next.setOnClickListener(new NextStepClickListener(this, dlg_input_phone, dlg_input_security));

		dlg_iv_back.setOnClickListener(new ForgotPasswordBackListener(this));
	}
	
	@Override
	public final void dismiss() {
		super.dismiss();
		args = null;
	}
	
	@Override
	public final void onBackPressed() {
		if (args != null) {
			ForgotPasswordArgs args = this.args;
			// The owner stops holding this dialog as its phone step before the login dialog is
			// shown again.
			args.owner.phoneDialog = null;
			args.owner.showLoginDialog(args.context, args.account, args.password, args.callback);
		}
		super.onBackPressed();
	}
	
}
