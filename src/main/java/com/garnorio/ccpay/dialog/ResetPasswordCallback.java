/*
 * Reports the outcome of the password reset request. Success closes the reset dialog and reopens
 * the login dialog with the account and password kept from before recovery. Errors show the server
 * message, and the end of the request clears the dialog's task.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

final class ResetPasswordCallback extends NoOpListener {
    private ResetPasswordDialog dialog;

    ResetPasswordCallback(ResetPasswordDialog resetPasswordDialog) {
        this.dialog = resetPasswordDialog;
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        if (!dialog.isActivityFinishing()) {
            ToastUtil.showLong(dialog.mContext, "修改密码成功");
            if (dialog.args != null) {
                ResetPasswordArgs args = dialog.args;
                args.owner.dismissSecondaryDialog();
                // The login dialog gets args.password, not the new password entered in this flow.
                args.owner.showLoginDialog(args.context, args.account, args.password, args.callback);
            }
        }
    }

    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
        if (!dialog.isActivityFinishing()) {
            ToastUtil.showLong(dialog.mContext, message);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        dialog.resetTask = null;
    }
}
