package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogsPanel;

/**
 * Carries the panel and the token needed for the phone-change flow.
 */
public final class PhoneActionHolder {
    public final String token;
    public final UserCenterDialogsPanel presenter;

    public PhoneActionHolder(UserCenterDialogsPanel presenter, String token) {
        this.presenter = presenter;
        this.token = token;
    }
}
