/*
 * Creates a recharge order for an amount and user name. On a successful reply the "results" object
 * is parsed into a PayOrder kept for getOrder, but the 200 Pair carries the full reply. A failure
 * returns the server's msg with -1, and any parse exception yields the base errorResult.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.bean.PayOrder;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class CreateRechargeOrder
  extends BaseRequest
{
  private String amount;
  private PayOrder order;
  private String userName;
  
  public CreateRechargeOrder(Context context, String amount, String userName, ResponseListener listener)
  {
    super(context, listener);
    this.amount = amount;
    this.userName = userName;
    this.apiMethod = "v3.sdk.createRechargeOrder";
  }
  
  /**
   * Null until a successful parse; callers that need the typed order read it here rather than from
   * the Pair.
   */
  public final PayOrder getOrder()
  {
    return this.order;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      // msg is read before the flag, so even a successful reply without "msg" is treated as a
      // parse failure.
      String message = data.getString("msg");
      if (data.getBoolean("isSuccess"))
      {
        this.order = new PayOrder(data.getJSONObject("results"));
        // the whole response is handed on, not only this call's part
        return new Pair(200, response);
      }
      return new Pair(-1, message);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // Also returned when PayOrder's constructor throws, in which case the order may stay unset.
    return this.errorResult;
  }
  
  @Override
  public final void buildParams(TreeMap params)
  {
    params.put("amount", this.amount);
    params.put("userName", this.userName);
  }
}
