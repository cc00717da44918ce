/*
 * Redeems a coupon exchange code, sent as "code", and returns the server's "results" object with
 * code 200 on success or -1 with "msg" on failure.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 根据优惠券兑换码获取优惠券的Request
 *
 */
public final class ExchangeCouponRequest extends BaseRequest
{

    private String couponCode;

    public ExchangeCouponRequest(final Context context, final String couponcode, final ResponseListener listener)
    {
        super(context, listener);
        couponCode = couponcode;
        this.apiMethod = "v3.sdk.exchangeCoupon";
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("code", couponCode);

    }

    @Override
    public Object parseResponse(final JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            // "msg" is read before the success check, so a success reply without it still ends in
            // errorResult.
            final String msg = resp.getString("msg");
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject result = resp.getJSONObject("results");
                // getJSONObject throws if "results" is missing or is not an object, which also
                // leads to errorResult.
                pair = new Pair(200, result);
            }
            else
            {
                pair = new Pair(-1, msg);
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            pair = errorResult;
        }
        return pair;
    }

}
