/*
 * Close button of PasswordDialog. It only dismisses, and the dialog keeps its actionHolder
 * afterwards.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class PasswordCloseClickListener implements View.OnClickListener {
    private PasswordDialog dialog;

    PasswordCloseClickListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
