package com.garnorio.ccpay.app.user;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * The recharge button of the balance-not-enough notice: closes the notice and opens the wallet
 * recharge screen.
 */
final class PayRechargeClickListener implements View.OnClickListener {
    private final MyWalletOrderInfoPayActivity activity;

    PayRechargeClickListener(MyWalletOrderInfoPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The notice is closed before the wallet recharge screen opens.
        activity.dismissBalanceDialog();
        CommonUtils.openWalletRecharge(activity.mContext);
    }
}
