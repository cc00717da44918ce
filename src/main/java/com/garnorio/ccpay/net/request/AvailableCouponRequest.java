/*
 * Fetches the coupons usable for one transaction, identified by the transaction number given to
 * the constructor and sent as transaction_no. Each object in a successful reply's "results" array
 * becomes a CouponDetail appended to the coupons list, which callers read through getCoupons. The
 * 200 Pair carries the whole raw JSON rather than the list.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.CouponDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取可以使用的优惠券列表的Request
 *
 */
public final class AvailableCouponRequest extends BaseRequest
{

    /**
     * Appended to and never cleared, so parsing twice on one instance would hold both sets of
     * coupons.
     */
    private List coupons = new ArrayList();

    private String transactionNo;

    public AvailableCouponRequest(final Context context, final String transactionNo,
                                  final ResponseListener listener)
    {
        super(context, listener);
        this.transactionNo = transactionNo;

        apiMethod = "v3.sdk.availableCouponList";
    }

    public List getCoupons()
    {
        return coupons;

    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            if (resp.getBoolean("isSuccess"))
            {
                // Any "results" value that is not an array is skipped, leaving the list empty
                // while still reporting 200.
                if (resp.get("results") instanceof JSONArray)
                {
                    final JSONArray ary = resp.getJSONArray("results");
                    for (int i = 0; i < ary.length(); ++i)
                    {
                        final JSONObject obj = ary.getJSONObject(i);

                        final CouponDetail coupon = new CouponDetail(obj);

                        coupons.add(coupon);
                    }
                }
                pair = new Pair(200, json);
            }
            else
            {
                // A failure reply must carry "msg"; if it does not, getString throws and the catch
                // returns errorResult instead of -1.
                final String msg = resp.getString("msg");

                pair = new Pair(-1, msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            pair = errorResult;
        }
        return pair;

    }

    @Override
    public void buildParams(TreeMap params)
    {

        params.put("transaction_no", transactionNo);

    }

}
