/*
 * On confirm, checks the three password fields. When all pass and the new entries match, it hides
 * the keyboard and sends a password change with the old and new values through the presenter in
 * the dialog's actionHolder.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.net.request.UpdatePasswordRequest;
import com.garnorio.ccpay.usercenter.dialog.ChangePasswordCallback;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogs;

final class PasswordSureClickListener implements View.OnClickListener {
    private final EditText oldPassword;
    private final EditText newPassword;
    private final EditText confirmPassword;
    private PasswordDialog dialog;

    PasswordSureClickListener(PasswordDialog dialog, EditText oldPassword, EditText newPassword, EditText confirmPassword) {
        this.dialog = dialog;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public final void onClick(View v) {
        // The old password is used as typed, while the new one and its confirmation are trimmed,
        // so "abc123 " and "abc123" count as equal.
        String oldPwd = this.oldPassword.getText().toString();
        String newPwd = this.newPassword.getText().toString().trim();
        String secPwd = this.confirmPassword.getText().toString().trim();
        // Fields are checked in order, and only the first invalid one is made focusable; later
        // fields are not checked on that click.
        if (!CommonUtils.validatePassword(this.oldPassword)) {
            this.oldPassword.setFocusable(true);
            this.oldPassword.setFocusableInTouchMode(true);
        } else if (!CommonUtils.validatePassword(this.newPassword)) {
            this.newPassword.setFocusable(true);
            this.newPassword.setFocusableInTouchMode(true);
        } else if (!CommonUtils.validatePassword(this.confirmPassword)) {
            this.confirmPassword.setFocusable(true);
            this.confirmPassword.setFocusableInTouchMode(true);
        } else if (!newPwd.equals(secPwd)) {
            ToastUtil.showLong(this.dialog.mContext, "前后两次密码不统一~");
        } else {
            CommonUtils.hideKeyboard(this.dialog.mContext, this.confirmPassword);
            if (this.dialog.actionHolder != null) {
                UserCenterDialogs userCenterDialogs = this.dialog.actionHolder.presenter;
                userCenterDialogs.showProgress("正在修改密码中，请稍后...");
                // ChangePasswordCallback gets the trimmed new password, and the dialog is not
                // dismissed here.
                new UpdatePasswordRequest(userCenterDialogs.mContext, oldPwd, newPwd, new ChangePasswordCallback(userCenterDialogs, newPwd)).execute();
            }
        }
    }
}
