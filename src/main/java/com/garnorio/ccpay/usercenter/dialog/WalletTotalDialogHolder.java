/*
 * Holds a Context and the WalletTotalActivityHolder used by WalletTotalCallback; release clears
 * both references.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

/**
 * 钱包余额请求持有类
 */
public final class WalletTotalDialogHolder extends DialogHolder {

    /**
     * Checked for null by WalletTotalCallback before it touches the activity, and set to null by
     * release.
     */
    public WalletTotalActivityHolder holder;

    public WalletTotalDialogHolder(Context context) {
        super(context);

    }

    @Override
    public final void release() {
        super.release();
        holder = null;
    }
}
