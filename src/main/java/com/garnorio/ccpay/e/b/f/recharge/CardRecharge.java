/*
 * Submits a prepaid card's issuer code, face value, serial and password against an existing
 * transaction number, and turns the reply into a status Pair. The caller passes the API method
 * name. That name is the request method and also the key of the reply section that parseResponse
 * reads. buildParams only copies the values fixed in the constructor into the request map.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

public final class CardRecharge
  extends BaseRequest
{
  private String cardMoney;
  private String cardPwd;
  private String cardSn;
  private String issuerCode;
  private String message;
  private String transactionNo;
  
  public CardRecharge(Context context, String transactionNo, String issuerCode, String cardMoney, String cardSn, String cardPwd, String apiName, ResponseListener listener)
  {
    super(context, listener);
    this.transactionNo = transactionNo;
    this.issuerCode = issuerCode;
    this.cardMoney = cardMoney;
    this.cardSn = cardSn;
    this.cardPwd = cardPwd;
    // apiMethod must match the reply's section key, because parseResponse looks up its data under
    // this same name.
    this.apiMethod = apiName;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      // msg is read before the success flag, so a reply without "msg" ends in the catch even when
      // it succeeded; the same text is returned with 200 or with -1.
      this.message = data.getString("msg");
      if (data.getBoolean("isSuccess"))
      {
        return new Pair(200, this.message);
      }
      return new Pair(-1, this.message);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // Reached when the section, "msg" or "isSuccess" is missing or has the wrong type; the base
    // class's errorResult replaces a Pair.
    return this.errorResult;
  }
  
  @Override
  public final void buildParams(TreeMap params)
  {
    params.put("transaction_no", this.transactionNo);
    params.put("issuer_code", this.issuerCode);
    params.put("card_money", this.cardMoney);
    params.put("card_sn", this.cardSn);
    params.put("card_pwd", this.cardPwd);
  }
}
