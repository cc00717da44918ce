package com.garnorio.ccpay.dialog;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * Opens the wallet recharge screen for recharge activities, otherwise the linked system message.
 * Then it closes the dialog.
 */
final class ActionClickListener implements View.OnClickListener {
    private ActivityDialog dialog;

    ActionClickListener(ActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.activityInfo.isRecharge) {
            CommonUtils.openWalletRecharge(this.dialog.mContext);
        } else {
            // The title is passed twice, once for each text argument.
            CommonUtils.openSystemMsg(this.dialog.mContext, this.dialog.activityInfo.messageId, this.dialog.activityInfo.messageTitle, this.dialog.activityInfo.messageTitle);
        }
        this.dialog.dismiss();
    }
}
