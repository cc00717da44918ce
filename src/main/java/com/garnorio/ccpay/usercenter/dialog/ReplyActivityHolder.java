package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.app.UserCenterActivity;

public final class ReplyActivityHolder {

    public final UserCenterActivity activity;

    public ReplyActivityHolder(UserCenterActivity activity) {
        this.activity = activity;
    }
}
