/*
 * Routes the close icon of PhoneLoginDialog to onBackPressed, so closing takes the same path as
 * the back key, including the cancel report to the listener.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private PhoneLoginDialog dialog;

    CloseClickListener(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.onBackPressed();
    }
}
