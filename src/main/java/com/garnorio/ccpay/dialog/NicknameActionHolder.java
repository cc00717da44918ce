/*
 * Wraps the UserCenterDialogs presenter that NicknameSureClickListener uses to show progress and
 * send the nickname update.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.usercenter.dialog.UserCenterDialogs;

public final class NicknameActionHolder {
    public final UserCenterDialogs presenter;

    public NicknameActionHolder(UserCenterDialogs presenter) {
        this.presenter = presenter;
    }
}
