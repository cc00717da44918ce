/*
 * Holds a final reference to a UserCenterActivity so WalletTotalCallback can update its wallet
 * view and loading state.
 */
package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.app.UserCenterActivity;

public final class WalletTotalActivityHolder {

    public final UserCenterActivity activity;

    public WalletTotalActivityHolder(UserCenterActivity activity) {
        this.activity = activity;
    }
}
