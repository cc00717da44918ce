/*
 * Close button of PhoneDialog. Dismissing also clears its actionHolder, so a later Next click
 * sends no check.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class PhoneCloseClickListener implements View.OnClickListener {
    private PhoneDialog dialog;

    PhoneCloseClickListener(PhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
