/*
 * Asks whether the order with the given transaction number has been paid, sending only that
 * number. On success the "results" object becomes a Result that is kept for getOrder and also
 * returned in a 200 Pair. Otherwise the server's msg comes back with -1.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.bean.Result;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class CheckOrderPaid
  extends BaseRequest
{
  private Result order;
  private String transactionNo;
  
  public CheckOrderPaid(Context context, String transactionNo, ResponseListener listener)
  {
    super(context, listener);
    this.transactionNo = transactionNo;
    this.apiMethod = "v3.payment.checkOrderPaid";
  }
  
  /**
   * Null until a parseResponse call has succeeded; a failed reply leaves any earlier value in
   * place.
   */
  public final Result getOrder()
  {
    return this.order;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      if (data.getBoolean("isSuccess"))
      {
        this.order = new Result(data.getJSONObject("results"));
        return new Pair(200, this.order);
      }
      return new Pair(-1, data.getString("msg"));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // A missing section, flag or "results" object ends here instead of in a Pair.
    return this.errorResult;
  }
  
  @Override
  public final void buildParams(TreeMap params)
  {
    params.put("transaction_no", this.transactionNo);
  }
}
