/*
 * Runs a one-tap register by SMS behind a non-cancelable loading dialog. show starts a gateway
 * request, and SmsGatewayCallback then calls sendSms. sendSms registers a receiver for the send
 * result, sends smsContent and schedules the first poll. Each handler message runs one
 * QuickRegisterRequest through SmsCodeCallback, whose errors schedule the next one. Once maxRetry
 * is reached, onRegisterFailed opens the phone register dialog instead. dismiss unregisters the
 * receiver and clears loginRequest, which stops both the success path and the fallback path.
 */
package com.garnorio.ccpay.dialog;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.telephony.SmsManager;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.net.request.QuickRegisterInfoRequest;
import com.garnorio.ccpay.net.request.QuickRegisterRequest;
import com.garnorio.ccpay.support.ToastUtil;

public final class SmsCodeDialog
        extends LoadingDialog {
    String phone;
    /**
     * Base action for the send-result broadcast. sendSms appends a timestamp to the current value
     * on each call, so a second call extends the previous action.
     */
    String sendAction = "SMS_SEND_ACTIOIN";
    /**
     * Poll limit, replaced in sendSms by the gateway's loop time.
     */
    int maxRetry = 30;
    String smsContent;
    SmsResultReceiver smsReceiver;
    /**
     * Counts the polls started by handleMessage. With maxRetry 3, messages one to three each poll,
     * and the fourth calls onRegisterFailed.
     */
    private int retryCount = 0;
    QuickRegisterInfoRequest gatewayTask;
    QuickRegisterRequest verifyTask;
    LoginRequest loginRequest;

    public SmsCodeDialog(Context context, String message) {
        super(context, message);
        setCancelable(false);
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public final void setCallback(LoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    final void unregisterSmsReceiver() {
        if (this.smsReceiver != null) {
            // unregisterReceiver throws for a receiver that is not registered, and every caller
            // shown runs this inside a try block.
            this.mContext.unregisterReceiver(this.smsReceiver);
            this.smsReceiver = null;
        }
    }

    final void onRegisterFailed() {
        try {
            unregisterSmsReceiver();
            ToastUtil.showLong(this.mContext, "一键注册失败~");
        } catch (Exception e) {
        }
        // After dismiss, loginRequest is null and no fallback dialog is shown.
        if (this.loginRequest != null) {
            LoginRequest loginRequest = this.loginRequest;
            DialogManager owner = loginRequest.owner;
            owner.dismissCreatingAccountDialog();
            // The phone register dialog takes over, as when no phone number can be read.
            owner.dismissRegisterDialog();
            owner.registerDialog = new PhoneLoginDialog(loginRequest.context);
            owner.registerDialog.setTitle("一键注册失败");
            owner.registerDialog.setPhone(this.phone);
            owner.registerDialog.setShowNotice(false);
            owner.registerDialog.setListener(new AccountRegisterCallback(owner, loginRequest.callback, loginRequest.context, loginRequest.account, loginRequest.password));
            owner.registerDialog.show();
        }
    }

    @Override
    public final void show() {
        super.show();
        this.gatewayTask = new QuickRegisterInfoRequest(this.mContext, new SmsGatewayCallback(this));
        this.gatewayTask.execute();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        try {
            unregisterSmsReceiver();
        } catch (Exception e) {
        }
        // Clearing it makes pending callbacks skip both the login success and the fallback dialog.
        this.loginRequest = null;
    }

    @Override
    protected final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.retryCount < this.maxRetry) {
            this.retryCount++;
            this.verifyTask = new QuickRegisterRequest(this.mContext, this.phone, this.smsContent, new SmsCodeCallback(this));
            this.verifyTask.execute();
            return;
        }
        onRegisterFailed();
    }

    final void scheduleTimeout() {
        // Sends message 1 to the dialog's handler after 2000 ms, and handleMessage turns it into
        // the next poll.
        CommonUtils.sendDelayedMessage(this.mHandler, 1, 2000L);
    }

    void sendSms(String number) {
        try {
            // Any exception in this block, including one from reading gatewayTask or from sending
            // the SMS, ends the flow through onRegisterFailed.
            this.maxRetry = this.gatewayTask.getLoopTime();
            long currentTimeMillis = System.currentTimeMillis();
            // the timestamp makes the broadcast action unique for this send
            this.sendAction = new StringBuilder(String.valueOf(this.sendAction)).append(currentTimeMillis).toString();
            // A receiver from an earlier send is removed before a new one is registered for the
            // new action.
            unregisterSmsReceiver();
            this.smsReceiver = new SmsResultReceiver(this);
            IntentFilter intentFilter = new IntentFilter(this.sendAction);
            this.mContext.registerReceiver(this.smsReceiver, intentFilter);
            Intent intent = new Intent(this.sendAction);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.mContext, 0, intent, 0);
            SmsManager.getDefault().sendTextMessage(number, null, this.smsContent, broadcast, null);
            scheduleTimeout();
        } catch (Exception e) {
            onRegisterFailed();
        }
    }
}
