/*
 * Fetches one page of orders, ten per page, filtered by order type and time type. The caller
 * passes the API method name, which also selects the reply section to read. Each element of the
 * "results" array becomes an OrderInfo appended to the list that getItems returns and the 200 Pair
 * carries. Failures return the server's msg with -1.
 */
package com.garnorio.ccpay.e.b.f.recharge;

import android.content.Context;

import com.garnorio.ccpay.fragment.base.OrderInfo;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class OrderList
  extends BaseRequest
{
  /**
   * Filled by parseResponse and never cleared, so one instance should parse a single page.
   */
  private List items = new ArrayList();
  private String orderType;
  private int page;
  private int pageSize;
  private String timeType;
  
  public OrderList(Context context, String apiName, String orderType, String timeType, int page, ResponseListener listener)
  {
    super(context, listener);
    this.page = page;
    this.pageSize = 10;
    // Must equal the reply's section key, because parseResponse reads
    // response.getJSONObject(apiMethod).
    this.apiMethod = apiName;
    this.orderType = orderType;
    this.timeType = timeType;
  }
  
  public final List getItems()
  {
    return this.items;
  }
  
  @Override
  public final Object parseResponse(JSONObject response)
  {
    try
    {
      JSONObject data = response.getJSONObject(this.apiMethod);
      if (data.getBoolean("isSuccess"))
      {
        // A non-array "results" still yields success with no items; a missing key throws into the
        // catch.
        if ((data.get("results") instanceof JSONArray))
        {
          JSONArray results = data.getJSONArray("results");
          int i = 0;
          while (i < results.length())
          {
            JSONObject item = results.getJSONObject(i);
            // If one element fails to parse, the earlier elements stay in items but errorResult is
            // returned.
            OrderInfo orderInfo = new OrderInfo(item);
            this.items.add(orderInfo);
            i += 1;
          }
        }
        return new Pair(200, this.items);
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
  public final void buildParams(TreeMap params)
  {
    // page and page_size are put as ints while the filter values are strings, exactly as the
    // caller supplied them.
    params.put("page", this.page);
    params.put("page_size", this.pageSize);
    params.put("order_type", this.orderType);
    params.put("time_type", this.timeType);
  }
}
