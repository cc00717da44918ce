/*
 * Holds a final reference to a UserCenterActivity so that callbacks can reach its views and user
 * info.
 */
package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.app.UserCenterActivity;

public final class ActivityHolder {

    public final UserCenterActivity activity;

    public ActivityHolder(UserCenterActivity activity) {
        this.activity = activity;
    }
}
