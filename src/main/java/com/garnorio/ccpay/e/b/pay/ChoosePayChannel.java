/*
 * Chooses a payment channel for a transaction, optionally with a coupon, under a method name the
 * caller passes. The reply's code is read before the success flag. On success "results" is stored
 * for getResults and the Pair carries 200, or 6060 passed through. On failure the server's own
 * code comes back with its msg.
 */
package com.garnorio.ccpay.e.b.pay;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class ChoosePayChannel
  extends BaseRequest
{
  private String couponCode;
  private String paymentChannelCode;
  /**
   * Set only on success, and left unchanged by a failed reply.
   */
  private JSONObject results;
  private String transactionNo;
  
  public ChoosePayChannel(Context context, String transactionNo, String paymentChannelCode, String couponCode, String apiName, ResponseListener listener)
  {
    super(context, listener);
    this.transactionNo = transactionNo;
    this.paymentChannelCode = paymentChannelCode;
    this.couponCode = couponCode;
    this.apiMethod = apiName;
  }
  
  public final JSONObject getResults()
  {
    return this.results;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      response = response.getJSONObject(this.apiMethod);
      // getInt throws when "code" is missing, so even a successful reply needs it or the call ends
      // in errorResult.
      int code = response.getInt("code");
      if (response.getBoolean("isSuccess"))
      {
        this.results = response.getJSONObject("results");
        // code 6060 is passed through to the caller instead of 200
        if (6060 == code) {
          return new Pair(code, "");
        }
        return new Pair(200, "");
      }
      // Keeps the server's code instead of -1, so callers can tell failure kinds apart.
      return new Pair(code, response.getString("msg"));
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
    params.put("transaction_no", this.transactionNo);
    params.put("paymentChannelCode", this.paymentChannelCode);
    // the coupon is only sent with the choosePayChannel call
    if ((this.apiMethod.equals("v3.sdk.choosePayChannel")) && (!TextUtils.isEmpty(this.couponCode)) && (!this.couponCode.equals("null"))) {
      params.put("couponCode", this.couponCode);
    }
  }
}
