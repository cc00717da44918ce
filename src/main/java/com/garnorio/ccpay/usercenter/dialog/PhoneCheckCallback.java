/*
 * Handles the first step of changing a bound phone, the check of the old phone and code, for
 * UserCenterDialogsPanel. onStart replaces any progress dialog with a new LoadingDialog. On
 * success the first phone dialog and any earlier second-step dialog are closed. A new
 * PhoneTwoDialog then opens, and its action holder carries the old phone and code forward.
 * onFinish clears panel.requestHolder and the progress dialog.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.dialog.PhoneTwoActionHolder;
import com.garnorio.ccpay.dialog.PhoneTwoDialog;
import com.garnorio.ccpay.support.ToastUtil;

public final class PhoneCheckCallback extends NoOpListener {

    private UserCenterDialogsPanel panel;
    private final String oldPhone;
    private final String oldCode;
    private final Context context;

    public PhoneCheckCallback(UserCenterDialogsPanel owner, String oldPhone, String oldCode, Context context) {
        this.oldPhone = oldPhone;
        this.oldCode = oldCode;
        panel = owner;
        this.context = context;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Dismissing first avoids leaving an earlier LoadingDialog on screen with no reference to
        // close it.
        panel.dismissProgress();
        panel.progressDialog = new LoadingDialog(panel.mContext, "");
        panel.progressDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!CommonUtils.isActivityFinishing(panel.mContext)) {
            panel.dismissPhoneDialog();
            // Any previous second-step dialog is closed before the field is overwritten, so only
            // one PhoneTwoDialog stays open.
            panel.dismissPhoneTwoDialog();
            panel.phoneTwoDialog = new PhoneTwoDialog(panel.mContext);
            panel.phoneTwoDialog.setActionHolder(new PhoneTwoActionHolder(panel, oldPhone, oldCode));
            panel.phoneTwoDialog.show();
        }
    }

    @Override
    public final void onError(int code, String msg) {
        super.onError(code, msg);
        if (!CommonUtils.isActivityFinishing(panel.mContext)) {
            // The toast uses the context given to the constructor rather than panel.mContext,
            // which release sets to null.
            ToastUtil.showLong(context, msg);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Clearing requestHolder here lets the panel start a new check after this one ends,
        // whether it succeeded or failed.
        panel.requestHolder = null;
        panel.dismissProgress();
    }
}
