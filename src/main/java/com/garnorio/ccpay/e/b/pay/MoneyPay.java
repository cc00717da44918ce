/*
 * Pays a transaction in one call, sending only its transaction number. The reply's msg is stored
 * for getMessage whatever the outcome. Success returns 200 with that message, and failure returns
 * the server's code with it.
 */
package com.garnorio.ccpay.e.b.pay;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class MoneyPay
  extends BaseRequest
{
  private String message;
  private String transactionNo;
  
  public MoneyPay(Context context, String transactionNo, ResponseListener listener)
  {
    super(context, listener);
    this.transactionNo = transactionNo;
    this.apiMethod = "v3.sdk.ccplayMoneyPay";
  }
  
  /**
   * Null until a reply with a "msg" field has been parsed.
   */
  public final String getMessage()
  {
    return this.message;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      this.message = data.getString("msg");
      // optInt gives 0 when "code" is absent, so a failure without a code returns Pair(0, msg)
      // rather than falling into the catch.
      int code = data.optInt("code");
      if (data.getBoolean("isSuccess"))
      {
        return new Pair(200, this.message);
      }
      return new Pair(code, this.message);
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
  }
}
