package com.garnorio.ccpay.app;

import com.garnorio.ccpay.api.NoOpListener;

/**
 * The coupons usable for the order: they fill the list, or the empty view shows; a failure shows on
 * the loading view.
 */
final class CouponLoadListener extends NoOpListener {
    private final GameAvaliableCouponActivity activity;

    CouponLoadListener(GameAvaliableCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        if (!activity.isFinishing()) {
            // initCouponList runs even for an empty list, before the empty view shows.
            activity.coupons = activity.couponLoader.getCoupons();
            activity.initCouponList();
            if (activity.coupons.isEmpty()) {
                activity.loadingLayout.showEmpty();
            } else {
                activity.hideLoading();
            }
        }
    }

    @Override
    public void onError(int code, String msg) {
        if (!activity.isFinishing()) {
            activity.onLoadFail(msg);
        }
    }

    @Override
    public void onFinish() {
        // Runs after either callback, even when the activity is finishing.
        activity.clearCouponLoader();
    }
}
