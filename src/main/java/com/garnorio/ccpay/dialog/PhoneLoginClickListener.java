/*
 * Starts phone registration from PhoneLoginDialog once the phone, SMS code and password pass their
 * checks.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.RegisterByPhoneRequest;

final class PhoneLoginClickListener implements View.OnClickListener {
    private final EditText passwordInput;
    private final EditText phoneInput;
    private final EditText securityInput;
    private PhoneLoginDialog dialog;

    PhoneLoginClickListener(PhoneLoginDialog phoneLoginDialog, EditText dlg_input_phone, EditText dlg_input_security, EditText dlg_edit_account_pwd) {
        this.dialog = phoneLoginDialog;
        this.phoneInput = dlg_input_phone;
        this.securityInput = dlg_input_security;
        this.passwordInput = dlg_edit_account_pwd;
    }

    @Override
    public final void onClick(View v) {
        // The checks short-circuit, so the checks after the first failing one do not run.
        if (CommonUtils.validatePhone(this.phoneInput) && CommonUtils.validateCode(this.securityInput) && CommonUtils.validatePassword(this.passwordInput)) {
            String phone = CommonUtils.getTrimmedText(this.phoneInput);
            String security = CommonUtils.getTrimmedText(this.securityInput);
            String password = CommonUtils.getTrimmedText(this.passwordInput);
            // The request is kept in dialog.loginTask so PhoneLoginCallback can read the user id,
            // token and name from it on success; each valid click replaces the previous one.
            dialog.loginTask = new RegisterByPhoneRequest(dialog.mContext, phone, security, password, new PhoneLoginCallback(dialog));
            dialog.loginTask.execute();
        }
    }
}
