/*
 * Handles the action button of an ActivityDialog. It opens wallet recharge when the dialog's
 * activityInfo has showRecharge set, and otherwise opens the activity's detail page under its
 * title. The dialog is dismissed in both cases.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

final class ActionClickListener implements View.OnClickListener {
    private ActivityDialog dialog;

    ActionClickListener(ActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (this.dialog.activityInfo.showRecharge) {
            CommonUtils.openWalletRecharge(this.dialog.mContext);
        } else {
            // The detail link is both the page and the link to share.
            CommonUtils.openSystemMsg(this.dialog.mContext, this.dialog.activityInfo.title, this.dialog.activityInfo.detailLink, this.dialog.activityInfo.detailLink);
        }
        this.dialog.dismiss();
    }
}
