/*
 * Saves the current network state through CommonUtils on every broadcast it receives, whatever the
 * action.
 */
package com.garnorio.ccpay.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * 网络状态的接受器
 */
public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.saveNetworkState(context);
    }
}
