/*
 * Reacts to the phone registration request of PhoneLoginDialog. It shows and hides the registering
 * progress through the dialog's listener and toasts the result. On success it passes the new
 * user's id, token and name on before closing the dialog.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.support.ToastUtil;

final class PhoneLoginCallback extends NoOpListener {
    private PhoneLoginDialog dialog;

    PhoneLoginCallback(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (dialog.listener != null) {
            dialog.listener.showRegisteringDialog();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // Nothing happens while the activity finishes. Otherwise the dialog dismisses itself only
        // when a listener received the success.
        if (!dialog.isActivityFinishing()) {
            ToastUtil.showLong(dialog.mContext, "注册成功");
            if (dialog.listener != null) {
                // The values come from dialog.loginTask, which onFinish sets to null.
                dialog.listener.onLoginSuccess(dialog.loginTask.getUserId(), dialog.loginTask.getToken(), dialog.loginTask.getUserName());
                // dismiss on the dialog also hides the loading dialog and clears the listener, so
                // onFinish then skips its own dismissLoadingDialog.
                dialog.dismiss();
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
        if (dialog.listener != null) {
            dialog.listener.dismissLoadingDialog();
        }
        dialog.loginTask = null;
    }
}
