/*
 * Wraps the UserCenterDialogs presenter that PasswordSureClickListener uses to show progress and
 * send the password change.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogs;

public final class PasswordActionHolder {
    public final UserCenterDialogs presenter;

    public PasswordActionHolder(UserCenterDialogs presenter) {
        this.presenter = presenter;
    }
}
