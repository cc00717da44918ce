/*
 * NicknameDialog schedules this after a 500 ms delay to bring up the soft keyboard for the
 * nickname input.
 */
package com.garnorio.ccpay.dialog;

import android.widget.EditText;

import com.garnorio.ccpay.adapter.CommonUtils;

final class ShowKeyboardRunnable implements Runnable {
    private final EditText input;
    private NicknameDialog dialog;

    ShowKeyboardRunnable(NicknameDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void run() {
        CommonUtils.showSoftInput(this.dialog.mContext, this.input);
    }
}
