/*
 * Reacts to the gateway request. A "normal" status sends the SMS to the number the gateway
 * returned, and any other status fails the register. An error still sends the SMS, to a fixed
 * fallback number.
 */
package com.garnorio.ccpay.dialog;

import com.garnorio.ccpay.api.NoOpListener;

final class SmsGatewayCallback extends NoOpListener {
    private SmsCodeDialog dialog;

    SmsGatewayCallback(SmsCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(Object result) {
        super.onSuccess(result);
        if (!this.dialog.isActivityFinishing()) {
            if ("normal".equals(this.dialog.gatewayTask.getStatus())) {
                this.dialog.sendSms(this.dialog.gatewayTask.getSendNum());
                return;
            }
            this.dialog.onRegisterFailed();
        }
    }

    @Override
    public final void onError(int errorCode, String message) {
        super.onError(errorCode, message);
        if (!this.dialog.isActivityFinishing()) {
            this.dialog.sendSms("106900000000");
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // sendSms reads gatewayTask, so a call made after this point ends in onRegisterFailed
        // through its catch.
        this.dialog.gatewayTask = null;
    }
}
