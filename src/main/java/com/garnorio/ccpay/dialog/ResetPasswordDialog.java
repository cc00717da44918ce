/*
 * Second step of password recovery, where the user types the new password twice after the phone
 * and SMS code were accepted. The commit button goes to ResetPasswordClickListener and the back
 * icon to ResetPasswordBackListener. Back reopens the phone step with the phone, account, password
 * and callback kept in args. The running request sits in resetTask so it can be cancelled, and
 * dismiss clears both args and resetTask.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.ResetPasswordByPhoneRequest;

public final class ResetPasswordDialog extends BaseDialog {
	ResetPasswordByPhoneRequest resetTask;
	String phone;
	ResetPasswordArgs args;
	String code;
	
	public ResetPasswordDialog(Context context, String phone, String code, ResetPasswordArgs resetPasswordArgs) {
		super(context);
		this.phone = phone;
		this.args = resetPasswordArgs;
		this.code = code;
		// Outside touches do not cancel this step.
		setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected final String getLayoutName() {
		return "dlg_login_forgot_pwd_2";
	}


	@Override
	public final void onBackPressed() {
		if (args != null) {
			ResetPasswordArgs args = this.args;
			// The owner drops this dialog as its secondary step before the phone dialog is shown
			// again with the same phone.
			args.owner.secondaryDialog = null;
			args.owner.showPhoneDialog(args.context, args.account, args.password, args.phone, args.callback);
		}
		super.onBackPressed();
	}
	
	@Override
	protected final void initView(final View convertView) {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		
		// Both password rows share child ids, so each field and clear button is found inside its
		// own container layout.
		EditText dlg_edit_account_pwd = (EditText) this.findViewById(findIdByName("dlg_pwd_input_one_layout")).findViewById(findIdByName("dlg_edit_account_pwd"));
		EditText dlg_edit_account_pwd2 = (EditText) this.findViewById(findIdByName("dlg_pwd_input_again_layout")).findViewById(findIdByName("dlg_edit_account_pwd"));
		
		TextView dlg_tv_forget_pwd_commit = (TextView) this.findViewById(findIdByName("dlg_tv_forget_pwd_commit"));
		ImageView dlg_iv_back = (ImageView) this.findViewById(findIdByName("dlg_iv_back"));

		ImageView dlg_iv_clear_pwd = (ImageView) this.findViewById(findIdByName("dlg_pwd_input_one_layout")).findViewById(findIdByName("dlg_iv_clear_pwd"));
		ImageView dlg_iv_clear_pwd2 = (ImageView) this.findViewById(findIdByName("dlg_pwd_input_again_layout")).findViewById(findIdByName("dlg_iv_clear_pwd"));

		// Only the second field gets a new hint, which tells the two identical layouts apart.
		dlg_edit_account_pwd2.setHint("再次输入密码");
		CommonUtils.setEditClickListener(dlg_iv_clear_pwd, dlg_edit_account_pwd);
		CommonUtils.bindTextWatcher(dlg_iv_clear_pwd, dlg_edit_account_pwd);
		CommonUtils.setEditClickListener(dlg_iv_clear_pwd2, dlg_edit_account_pwd2);
		CommonUtils.bindTextWatcher(dlg_iv_clear_pwd2, dlg_edit_account_pwd2);

		CommonUtils.bindInputWatcher(dlg_edit_account_pwd);
		CommonUtils.bindInputWatcher(dlg_edit_account_pwd2);

		dlg_tv_forget_pwd_commit.setOnClickListener(new ResetPasswordClickListener(this, dlg_edit_account_pwd, dlg_edit_account_pwd2));
		dlg_iv_back.setOnClickListener(new ResetPasswordBackListener(this));
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		args = null;
		resetTask = null;
	}

}
