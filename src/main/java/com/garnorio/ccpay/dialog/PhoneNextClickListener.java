/*
 * Handles Next in the first phone-change step. It validates the SMS code and, when the code is
 * valid, sends a check request with it through the panel in the dialog's actionHolder.
 */
package com.garnorio.ccpay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.CheckPhoneForUpdateRequest;
import com.garnorio.ccpay.usercenter.dialog.PhoneCheckCallback;
import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

final class PhoneNextClickListener implements View.OnClickListener {
    private final EditText codeInput;
    private PhoneDialog dialog;

    PhoneNextClickListener(PhoneDialog dialog, EditText codeInput) {
        this.dialog = dialog;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(View v) {
        // An invalid code makes the field focusable and stops here, so no request is sent.
        if (!CommonUtils.validateCode(this.codeInput)) {
            this.codeInput.setFocusable(true);
            this.codeInput.setFocusableInTouchMode(true);
            return;
        }
        // The code is taken untrimmed, exactly as typed.
        String code = this.codeInput.getText().toString();
        CommonUtils.hideKeyboard(this.dialog.mContext, this.codeInput);
        if (this.dialog.actionHolder != null) {
            PhoneActionHolder phoneActionHolder = this.dialog.actionHolder;
            UserCenterDialogsPanel userCenterDialogsPanel = phoneActionHolder.presenter;
            Context context = phoneActionHolder.presenter.mContext;
            String oldPhone = phoneActionHolder.phone;
            // The request is stored on the panel before it runs. PhoneCheckCallback receives the
            // panel, the old phone, the code and the context for the next step.
            userCenterDialogsPanel.requestHolder = new CheckPhoneForUpdateRequest(context, code, new PhoneCheckCallback(userCenterDialogsPanel, oldPhone, code, context));
            userCenterDialogsPanel.requestHolder.execute();
        }
    }
}
