/*
 * Close button of NicknameDialog. Dismissing also clears the dialog's actionHolder, so no update
 * request can follow.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class NicknameCloseClickListener implements View.OnClickListener {
    private NicknameDialog dialog;

    NicknameCloseClickListener(NicknameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
