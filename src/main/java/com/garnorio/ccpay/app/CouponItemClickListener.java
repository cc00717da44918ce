package com.garnorio.ccpay.app;

import android.view.View;
import android.widget.AdapterView;

import com.garnorio.ccpay.bean.CouponDetail;

/**
 * A row of the available coupons: it becomes the chosen coupon, whose code and balance the
 * confirm button returns, and the list marks it.
 */
final class CouponItemClickListener implements AdapterView.OnItemClickListener {
    private final GameAvaliableCouponActivity activity;

    CouponItemClickListener(GameAvaliableCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes activity.coupons, so the adapter must show that same list.
        CouponDetail coupon = (CouponDetail) activity.coupons.get(position);
        activity.couponCode = coupon.couponCode;
        activity.price = coupon.balance;
        // The adapter marks the row by code; the refresh redraws every row's mark.
        activity.adapter.setSelectedId(coupon.couponCode);
        activity.adapter.notifyDataSetChanged();
    }
}
