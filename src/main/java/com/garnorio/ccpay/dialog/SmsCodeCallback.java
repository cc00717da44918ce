/*
 * Handles each QuickRegisterRequest poll started by SmsCodeDialog. On success it hands the new
 * account to the login callback, first showing a non-cancelable notice dialog with the account and
 * password when a password was returned. On error it schedules another poll, and on finish it
 * clears the dialog's verifyTask.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.sdk.OnLoginCallBack;

final class SmsCodeCallback extends NoOpListener {
    private SmsCodeDialog dialog;

    SmsCodeCallback(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        // Only proceeds if the activity is not finishing and the dialog has not been dismissed,
        // which clears loginRequest.
        if (!dialog.isActivityFinishing() && dialog.loginRequest != null) {
            // These values come from verifyTask, which onFinish sets to null, so they are read
            // here in onSuccess.
            String userId = dialog.verifyTask.getUserId();
            String token = dialog.verifyTask.getToken();
            String userName = dialog.verifyTask.getUserName();
            String account = dialog.verifyTask.getPhone();
            String password = dialog.verifyTask.getPassword();
            LoginRequest loginRequest = dialog.loginRequest;
            // Without a password, success is reported at once; with one, it waits for the notice
            // dialog to close through LoginSuccessDismissListener.
            if (TextUtils.isEmpty(password)) {
                loginRequest.callback.onLoginSuccess(userId, token, userName);
            } else {
                DialogManager owner = loginRequest.owner;
                Context context = loginRequest.context;
                OnLoginCallBack callback = loginRequest.callback;
                // Any earlier screenshot dialog is dismissed before the field is replaced.
                owner.dismissScreenshotDialog();
                owner.screenshotDialog = new AccountNoticeDialog(context);
                owner.screenshotDialog.setCancelable(false);
                StringBuffer resultContent = new StringBuffer();
                resultContent.append("悠悠将截图保存您的账号与密码\n请及时修改密码并删除截图~\n\n");
                resultContent.append("账号：").append(account).append("\n");
                resultContent.append("密码：").append(password).append("\n");
                owner.screenshotDialog.setMessage(resultContent.toString());
                owner.screenshotDialog.setConfirmListener(new ScreenshotClickListener(owner, context));
                owner.screenshotDialog.setOnDismissListener(new LoginSuccessDismissListener(callback, userId, token, userName));
                owner.screenshotDialog.show();
            }
            // The creating-account dialog is closed in both branches.
            loginRequest.owner.dismissCreatingAccountDialog();
        }
    }

    @Override
    public final void onError(int code, String message) {
        super.onError(code, message);
        if (!dialog.isActivityFinishing()) {
            // Each error queues another poll 2 seconds later, and SmsCodeDialog.handleMessage
            // stops once maxRetry polls have run.
            dialog.scheduleTimeout();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        dialog.verifyTask = null;
    }
}
