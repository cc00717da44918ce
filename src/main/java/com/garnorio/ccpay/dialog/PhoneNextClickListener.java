package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.CheckPhoneForUpdateRequest;
import com.garnorio.ccpay.usercenter.dialog.PhoneCheckCallback;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * Validates the code and checks it against the current phone before moving to the next step.
 */
final class PhoneNextClickListener implements View.OnClickListener {
    private final EditText phoneInput;
    private PhoneDialog dialog;

    PhoneNextClickListener(PhoneDialog dialog, EditText phoneInput) {
        this.dialog = dialog;
        this.phoneInput = phoneInput;
    }

    @Override
    public final void onClick(View v) {
        // An invalid code makes the input focusable and stops here.
        if (!CommonUtils.validateCode(this.phoneInput)) {
            this.phoneInput.setFocusable(true);
            this.phoneInput.setFocusableInTouchMode(true);
            return;
        }
        // Despite the field name, this holds the entered verification code.
        String message = this.phoneInput.getText().toString();
        CommonUtils.hideKeyboard(this.dialog.mContext, this.phoneInput);
        if (this.dialog.actionHolder != null) {
            PhoneActionHolder phoneActionHolder = this.dialog.actionHolder;
            UserCenterDialogsPanel userCenterDialogsPanel = phoneActionHolder.presenter;
            Context context = phoneActionHolder.presenter.mContext;
            String str = phoneActionHolder.token;
            // Stored on the panel so that the request can be tracked. It replaces any earlier one.
            userCenterDialogsPanel.requestHolder = new CheckPhoneForUpdateRequest(context, message, new PhoneCheckCallback(userCenterDialogsPanel, str, message, context));
            userCenterDialogsPanel.requestHolder.execute();
        }
    }
}
