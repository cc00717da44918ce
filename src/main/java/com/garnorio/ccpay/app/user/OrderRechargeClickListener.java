package com.garnorio.ccpay.app.user;

import android.view.View;

import com.garnorio.ccpay.adapter.CommonUtils;

/**
 * The recharge button of the balance-not-enough notice on the recharge order screen: closes the
 * notice and opens the wallet recharge screen.
 */
final class OrderRechargeClickListener implements View.OnClickListener {
    private final MyWalletOrderInfoActivity activity;

    OrderRechargeClickListener(MyWalletOrderInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The notice is closed before the wallet recharge screen opens.
        activity.dismissBalanceDialog();
        CommonUtils.openWalletRecharge(activity.mContext);
    }
}
