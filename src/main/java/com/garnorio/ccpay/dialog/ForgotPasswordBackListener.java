/*
 * Makes the back icon of ForgotPasswordDialog act like the back key, which reopens the login
 * dialog while args are still set.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class ForgotPasswordBackListener implements View.OnClickListener {
    private ForgotPasswordDialog dialog;

    ForgotPasswordBackListener(ForgotPasswordDialog forgotPasswordDialog) {
        this.dialog = forgotPasswordDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onBackPressed();
    }
}
