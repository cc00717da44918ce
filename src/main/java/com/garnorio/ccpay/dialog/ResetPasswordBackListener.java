/*
 * Cancels a reset request still in flight before sending ResetPasswordDialog back to the phone
 * step, which the back key alone does not do.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class ResetPasswordBackListener implements View.OnClickListener {
    private ResetPasswordDialog dialog;

    ResetPasswordBackListener(ResetPasswordDialog resetPasswordDialog) {
        this.dialog = resetPasswordDialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.resetTask != null) {
            dialog.resetTask.cancel();
        }
        dialog.onBackPressed();
    }
}
