/*
 * Wraps a single ValidCouponList request for the given page in a composite task and collects the
 * resulting list into coupons for getCoupons.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.e.b.f.recharge.ValidCouponList;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个列表请求的获取任务
 */
public final class UsableCouponListTask extends CompositeRequest {

    private List coupons = new ArrayList<>();

    public UsableCouponListTask(Context context, int page, ResponseListener listener) {
        super(context, listener);
        setRequests(new ValidCouponList(context, page, null));
    }

    /**
     * 获取列表
     */
    public List getCoupons() {
        return coupons;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        // With only one request registered, pos is not checked; every result is cast to List and
        // appended.
        coupons.addAll((List) result);
    }
}
