package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * Carries the panel and the currently bound phone for the phone-change flow.
 */
public final class PhoneActionHolder {
    public final String phone;
    public final UserCenterDialogsPanel presenter;

    public PhoneActionHolder(UserCenterDialogsPanel presenter, String phone) {
        this.presenter = presenter;
        this.phone = phone;
    }
}
