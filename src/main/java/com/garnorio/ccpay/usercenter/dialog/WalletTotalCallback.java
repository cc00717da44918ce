/*
 * Handles the wallet total request for a WalletTotalDialogHolder. On success, when the result is a
 * Pair whose second value is a String, it writes that text into the activity's wallet money view.
 * Errors show a short toast. onFinish hides the activity's loading indicator and clears the
 * activity's walletTotalHolder, so a later request can start fresh.
 */
package com.garnorio.ccpay.usercenter.dialog;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.NoOpListener;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.support.ToastUtil;

public final class WalletTotalCallback extends NoOpListener {

    private WalletTotalDialogHolder dialogHolder;

    public WalletTotalCallback(WalletTotalDialogHolder walletTotalDialogHolder) {
        dialogHolder = walletTotalDialogHolder;
    }

    @Override
    public final void onSuccess(Object obj) {
        super.onSuccess(obj);
        if (!CommonUtils.isActivityFinishing(dialogHolder.mContext)) {
            Pair pair = (Pair) obj;
            // Only a Pair carrying a String is shown; any other result, or a holder already
            // cleared by release, leaves the wallet view unchanged.
            if (pair != null && (pair.second instanceof String) && dialogHolder.holder != null) {
                WalletTotalActivityHolder holder = dialogHolder.holder;
                String str = (String) pair.second;
                if (!holder.activity.isFinishing()) {
                    holder.activity.walletMoneyView.setText(str + "");
                }
            }
        }
    }

    @Override
    public final void onError(int code, String msg) {
        super.onError(code, msg);
        if (!CommonUtils.isActivityFinishing(dialogHolder.mContext)) {
            ToastUtil.showShort(dialogHolder.mContext, msg);
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Both the finishing check and a non-null holder are required, since release nulls holder
        // and the activity may already be closing.
        if (!CommonUtils.isActivityFinishing(dialogHolder.mContext) && dialogHolder.holder != null) {
            WalletTotalActivityHolder holder = dialogHolder.holder;
            holder.activity.hideLoading();
            // Nulls the inner holder field before dropping the activity's reference, so neither
            // side keeps the other.
            if (holder.activity.walletTotalHolder != null) {
                holder.activity.walletTotalHolder.holder = null;
                holder.activity.walletTotalHolder = null;
            }
        }
    }
}
