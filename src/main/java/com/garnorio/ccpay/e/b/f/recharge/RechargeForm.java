/*
 * Loads the recharge form data without sending any parameters of its own. On success the "results"
 * object becomes a RechargeInfo that is kept for getForm and returned in a 200 Pair. A failure
 * returns the server's msg with -1, and any exception yields the base errorResult.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.bean.RechargeInfo;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class RechargeForm
  extends BaseRequest
{
  private RechargeInfo form;
  
  public RechargeForm(Context context, ResponseListener listener)
  {
    super(context, listener);
    this.apiMethod = "v3.sdk.rechargeForm";
  }
  
  /**
   * Null until a parse has succeeded.
   */
  public final RechargeInfo getForm()
  {
    return this.form;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      if (data.getBoolean("isSuccess"))
      {
        this.form = new RechargeInfo(data.getJSONObject("results"));
        return new Pair(200, this.form);
      }
      return new Pair(-1, data.getString("msg"));
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return this.errorResult;
  }
  
  @Override
  public final void buildParams(TreeMap params) {}
}
