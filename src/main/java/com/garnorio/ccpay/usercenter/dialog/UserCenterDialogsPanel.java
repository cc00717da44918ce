/*
 * Tracks the dialogs and requests used to bind or change the user's phone: the first and second
 * phone dialogs, the bind dialog, a progress dialog, the check request and the update request,
 * plus an ActivityHolder. PhoneCheckCallback and PhoneUpdateCallback read and clear these package
 * fields as their requests progress. Each dismiss method detaches the dialog's listener or holder,
 * dismisses it and nulls the field. release clears every reference.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

import com.garnorio.ccpay.net.request.CheckPhoneForUpdateRequest;
import com.garnorio.ccpay.net.request.UpdatePhoneRequest;
import com.garnorio.ccpay.dialog.BindPhoneDialog;
import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.dialog.PhoneDialog;
import com.garnorio.ccpay.dialog.PhoneTwoDialog;

public final class UserCenterDialogsPanel extends DialogHolder {

    PhoneTwoDialog phoneTwoDialog;
    /**
     * Set outside this class for the old-phone check; PhoneCheckCallback nulls it when that
     * request finishes.
     */
    public CheckPhoneForUpdateRequest requestHolder;
    public PhoneDialog phoneDialog;
    UpdatePhoneRequest requestTask;
    public BindPhoneDialog bindPhoneDialog;
    /**
     * Read by PhoneUpdateCallback to write the new phone back into the activity; null after
     * release.
     */
    public ActivityHolder activity;
    LoadingDialog progressDialog;

    public UserCenterDialogsPanel(Context context) {
        super(context);
    }

    /**
     * Starts the final phone update: the request and its PhoneUpdateCallback are stored in
     * panel.requestTask before execute, and the callback nulls that field when the request
     * finishes.
     */
    public static void updatePhone(UserCenterDialogsPanel panel, Context context, String oldPhone, String oldCode,
           String phone, String code) {
        panel.requestTask = new UpdatePhoneRequest(context, oldPhone, oldCode, phone, code, new PhoneUpdateCallback(panel, phone, context));
        panel.requestTask.execute();
    }

    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void dismissBindPhoneDialog() {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.setBindListener(null);
            bindPhoneDialog.dismiss();
            bindPhoneDialog = null;
        }
    }

    public final void dismissPhoneDialog() {
        if (phoneDialog != null) {
            phoneDialog.setActionHolder(null);
            phoneDialog.dismiss();
            phoneDialog = null;
        }
    }

    final void dismissPhoneTwoDialog() {
        if (phoneTwoDialog != null) {
            phoneTwoDialog.setActionHolder(null);
            phoneTwoDialog.dismiss();
            phoneTwoDialog = null;
        }
    }

    /**
     * Nulls both request references without cancelling them, and closes all three dialogs and the
     * progress dialog.
     */
    @Override
    public final void release() {
        super.release();
        dismissProgress();
        requestHolder = null;
        requestTask = null;
        activity = null;
        dismissBindPhoneDialog();
        dismissPhoneDialog();
        dismissPhoneTwoDialog();
    }
}
