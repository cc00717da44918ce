/*
 * Fetches one page of expired coupons and collects them into a list. Each element of the "results"
 * array becomes a Coupon whose status is set to 2, appended to the same list that getCoupons
 * returns and the 200 Pair carries. A failure returns the server's msg with -1, and any exception
 * while reading yields the base errorResult.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.bean.Coupon;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExpiredCouponList
  extends BaseRequest
{
  /**
   * Each successful parse appends to this list without clearing it first.
   */
  private List coupons = new ArrayList();
  private int page;
  private int pageSize;
  
  public ExpiredCouponList(Context context, int page, ResponseListener listener)
  {
    super(context, listener);
    this.page = page;
    // The page size is fixed at 10; page is sent as given, with no range check.
    this.pageSize = 10;
    this.apiMethod = "v3.userCoupon.expiredList";
  }
  
  public final List getCoupons()
  {
    return this.coupons;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      if (data.getBoolean("isSuccess"))
      {
        // A missing "results" key throws and ends in errorResult, while a present non-array value
        // is skipped and still reported as success with an empty list.
        if ((data.get("results") instanceof JSONArray))
        {
          JSONArray results = data.getJSONArray("results");
          int i = 0;
          while (i < results.length())
          {
            JSONObject item = results.getJSONObject(i);
            Coupon coupon = new Coupon(item);
            // coupons from this list are marked as expired
            coupon.status = 2;
            this.coupons.add(coupon);
            i += 1;
          }
        }
        return new Pair(200, this.coupons);
      }
      // Only reached when isSuccess is false.
      return new Pair(-1, data.getString("msg"));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return this.errorResult;
  }
  
  @Override
  public final void buildParams(TreeMap params)
  {
    params.put("page", this.page);
    params.put("page_size", this.pageSize);
  }
}
