/*
 * Submits the new password. The first field must pass validatePassword and the second must match
 * it after trimming. A reset request is then sent with the phone and SMS code kept from the first
 * step.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.ResetPasswordByPhoneRequest;
import com.garnorio.ccpay.support.ToastUtil;

final class ResetPasswordClickListener implements View.OnClickListener {
    private final EditText passwordInput;
    private final EditText passwordAgainInput;
    private ResetPasswordDialog dialog;

    ResetPasswordClickListener(ResetPasswordDialog resetPasswordDialog, EditText edit_account_pwd, EditText edit_account_pwd2) {
        this.dialog = resetPasswordDialog;
        this.passwordInput = edit_account_pwd;
        this.passwordAgainInput = edit_account_pwd2;
    }

    @Override
    public final void onClick(View v) {
        if (CommonUtils.validatePassword(this.passwordInput)) {
            String password = CommonUtils.getTrimmedText(this.passwordInput);
            // Only the first field is validated; the second is checked just for equality after
            // trimming, so "abc123" and " abc123 " count as equal.
            if (!password.equals(CommonUtils.getTrimmedText(this.passwordAgainInput))) {
                // A mismatch always stops here. The toast is skipped while the activity finishes.
                if (!dialog.isActivityFinishing()) {
                    ToastUtil.showShort(dialog.mContext, "两次密码不一致，请重新输入~");
                    return;
                }
                return;
            }
            // The request is stored in resetTask so the back icon can cancel it;
            // ResetPasswordCallback clears it when it finishes.
            dialog.resetTask = new ResetPasswordByPhoneRequest(dialog.mContext, dialog.phone, dialog.code, password, new ResetPasswordCallback(dialog));
            dialog.resetTask.execute();
        }
    }
}
