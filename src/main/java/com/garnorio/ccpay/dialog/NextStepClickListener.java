/*
 * Handles the next button of the first recovery step. When the phone and the SMS code both pass
 * validation, it closes the phone step and shows a ResetPasswordDialog. That dialog carries the
 * trimmed phone and code plus the login values taken from ForgotPasswordArgs. Invalid input leaves
 * everything as it is.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.sdk.OnLoginCallBack;

final class NextStepClickListener implements View.OnClickListener {
    private final EditText phoneInput;
    private final EditText securityInput;
    private ForgotPasswordDialog dialog;

    NextStepClickListener(ForgotPasswordDialog forgotPasswordDialog, EditText dlg_input_phone, EditText dlg_input_security) {
        this.dialog = forgotPasswordDialog;
        this.phoneInput = dlg_input_phone;
        this.securityInput = dlg_input_security;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.validatePhone(this.phoneInput) && CommonUtils.validateCode(this.securityInput)) {
            String code = CommonUtils.getTrimmedText(this.securityInput);
            String phone = CommonUtils.getTrimmedText(this.phoneInput);

            //跳转到第二个找回密码
            if (dialog.args != null) {
                // The args are held in a local because dismiss on the forgot-password dialog sets
                // dialog.args to null, and the fields are read only after dismissPhoneDialog.
                ForgotPasswordArgs args = dialog.args;
                //隐藏第一个找回密码的弹框
                args.owner.dismissPhoneDialog();
                DialogManager owner = args.owner;
                Context context = args.context;
                String account = args.account;
                String password = args.password;
                OnLoginCallBack onLoginCallBack = args.callback;
                owner.dismissSecondaryDialog();
                // A new dialog is built only when the owner holds none after
                // dismissSecondaryDialog; otherwise the existing one is shown.
                if (owner.secondaryDialog == null) {
                    owner.secondaryDialog = new ResetPasswordDialog(context, phone, code, new ResetPasswordArgs(owner, context, account, password, onLoginCallBack, phone));
                }
                owner.secondaryDialog.show();
            }
        }
    }
}
