/*
 * Close button of NoticeDialog. A closeListener set on the dialog replaces the default dismissal
 * entirely, so that listener must dismiss the dialog itself if needed.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class NoticeCloseClickListener
        implements View.OnClickListener {
    private NoticeDialog dialog;

    NoticeCloseClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.closeListener != null) {
            this.dialog.closeListener.onClick(v);
        } else {
            this.dialog.dismiss();
        }
    }
}
