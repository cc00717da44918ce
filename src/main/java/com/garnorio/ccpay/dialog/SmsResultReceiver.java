/*
 * Receives the SMS send result that SmsCodeDialog.sendSms registered for, and acts only on the
 * dialog's current send action.
 */
package com.garnorio.ccpay.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsResultReceiver extends BroadcastReceiver {
    private SmsCodeDialog owner;

    SmsResultReceiver(SmsCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(this.owner.sendAction)) {
            try {
                // A successful send only removes the receiver and leaves the scheduled polls to
                // finish the register. Any other result code, or an exception, fails the register.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        this.owner.unregisterSmsReceiver();
                        return;
                    default:
                        this.owner.onRegisterFailed();
                        return;
                }
            } catch (Exception ex) {
                ex.getStackTrace();
                this.owner.onRegisterFailed();
            }
        }
    }
}
