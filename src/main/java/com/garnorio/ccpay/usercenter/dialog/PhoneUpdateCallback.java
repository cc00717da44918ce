package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.dialog.LoadingDialog;
import com.garnorio.ccpay.support.ToastUtil;

/**
 * Handles the final phone update started by UserCenterDialogsPanel.updatePhone. onStart swaps in a
 * fresh LoadingDialog. On success the new phone is written to the activity's phone view and user
 * info when the activity is still open. The success path also detaches the activity's phonePanel
 * and closes the bind and second-step phone dialogs. onFinish clears the progress dialog and
 * panel.requestTask.
 */
final class PhoneUpdateCallback extends NoOpListener {

    private UserCenterDialogsPanel panel;
    private final String phone;
    private final Context context;

    PhoneUpdateCallback(UserCenterDialogsPanel owner, String phoneValue, Context context) {
        panel = owner;
        phone = phoneValue;
        this.context = context;
    }

    @Override
    public final void onStart() {
        super.onStart();
        panel.dismissProgress();
        panel.progressDialog = new LoadingDialog(panel.mContext, "");
        panel.progressDialog.show();
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!CommonUtils.isActivityFinishing(panel.mContext)) {
            // The activity reference on the panel may already be null after release, so the
            // activity update is skipped in that case.
            if (panel.activity != null) {
                ActivityHolder holder = panel.activity;
                // An empty phone value or a finishing activity leaves the view and userInfo
                // unchanged.
                if (!TextUtils.isEmpty(phone) && !holder.activity.isFinishing()) {
                    holder.activity.phoneView.setText(phone);
                    if (holder.activity.userInfo != null) {
                        holder.activity.userInfo.phone = phone;
                    }
                }
                // Clearing phonePanel's activity reference and then the field itself breaks the
                // link between the activity and this panel once the update has succeeded.
                if (holder.activity.phonePanel != null) {
                    holder.activity.phonePanel.activity = null;
                    holder.activity.phonePanel = null;
                }
            }
            panel.dismissBindPhoneDialog();
            panel.dismissPhoneTwoDialog();
        }
    }

    @Override
    public final void onError(int code, String msg) {
        super.onError(code, msg);
        if (!CommonUtils.isActivityFinishing(panel.mContext)) {
            ToastUtil.showLong(context, msg);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        panel.dismissProgress();
        // Clearing requestTask after dismissing progress frees the panel to start another update.
        panel.requestTask = null;
    }
}
