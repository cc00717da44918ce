/*
 * Opens the service agreement in a web view. Its address is the app's api_url meta-data with
 * /v3/help/serviceterm appended.
 */
package com.garnorio.ccpay.dialog;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.support.DeviceInfo;

final class ProtocolClickListener implements View.OnClickListener {
    private PhoneLoginDialog dialog;

    ProtocolClickListener(PhoneLoginDialog phoneLoginDialog) {
        this.dialog = phoneLoginDialog;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.openWebView(dialog.mContext, "示例用户服务协议", DeviceInfo.getMetaData(dialog.mContext, "api_url") + "/v3/help/serviceterm");
    }
}
