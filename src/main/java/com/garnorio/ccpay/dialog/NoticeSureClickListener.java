/*
 * Confirm button of NoticeDialog. It runs the dialog's sureListener, read at click time, instead
 * of dismissing; with no listener set, the click just dismisses.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

final class NoticeSureClickListener
        implements View.OnClickListener {
    private NoticeDialog dialog;

    NoticeSureClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.sureListener != null) {
            this.dialog.sureListener.onClick(v);
        } else {
            this.dialog.dismiss();
        }
    }
}
