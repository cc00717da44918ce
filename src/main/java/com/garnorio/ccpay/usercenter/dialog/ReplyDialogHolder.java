package com.garnorio.ccpay.usercenter.dialog;

import android.content.Context;

/**
 * 回复对话框持有类
 */
public final class ReplyDialogHolder extends DialogHolder {

    public ReplyActivityHolder holder;

    public ReplyDialogHolder(Context context) {
        super(context);

    }

    @Override
    public final void release() {
        super.release();
        holder = null;
    }
}
