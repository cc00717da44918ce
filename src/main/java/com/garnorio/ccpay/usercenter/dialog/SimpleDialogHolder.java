/*
 * Holds a Context together with the ActivityMsgRequest whose result ImageLoadCallback reads;
 * release clears both.
 */
package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

import com.garnorio.ccpay.net.request.ActivityMsgRequest;

/**
 * 简单对话框持有类
 */
public final class SimpleDialogHolder extends DialogHolder {

    /**
     * Read by ImageLoadCallback on success and set to null in its onFinish as well as in release.
     */
    public ActivityMsgRequest holder;

    public SimpleDialogHolder(Context context) {
        super(context);
    }

    @Override
    public final void release() {
        super.release();
        holder = null;
    }
}
