/*
 * Creates a payment order for one product, sending the partner's transaction number, the product
 * ID, a quantity of 1 and, when present, a custom amount and the previous transaction number. The
 * previous number is read from the "pay_tn" preference when the request is constructed. After a
 * successful reply the new order's transaction number is handed to CommonUtils.savePayTradeNo. The
 * parsed PayOrder is kept for getOrder, while the 200 Pair carries the raw JSON.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.PayOrder;
import com.garnorio.ccpay.support.PrefsHelper;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 创建游戏充值订单
 *
 */
public final class CreateBuyOrderRequest extends BaseRequest
{
    // 订单详细信息
    private PayOrder order;
    // 合作商家的订单信息
    private String partnerTransactionNo;
    //商品ID
    private String productId;
    //上一个订单号
    private String previousTransactionNo;
    // 计费点金额
    private String customAmount;


    public CreateBuyOrderRequest(final Context context, final String tn, final String productid,
                                 String money, final ResponseListener listener)
    {
        super(context, listener);
        this.apiMethod = "v3.sdk.createBuyOrder";
        partnerTransactionNo = tn;
        productId = productid;
        customAmount = money;
        // Read once here, not at send time; the empty default means no previous order number is
        // sent.
        previousTransactionNo = new PrefsHelper(context).getString("pay_tn", "");

    }

    public PayOrder getOrder()
    {
        return order;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("partnerTransactionNo", partnerTransactionNo);
        params.put("productId", productId);
        // Always 1; the constructor takes no quantity.
        params.put("quantity", 1);
        // TextUtils.isEmpty is true for both null and "", so either leaves the key out of the
        // request.
        if (!TextUtils.isEmpty(previousTransactionNo))
        {
            params.put("previousTransactionNo", previousTransactionNo);
        }
        if (!TextUtils.isEmpty(customAmount))
        {
            params.put("custom_amount", customAmount);
        }

    }

    @Override
    public Object parseResponse(final JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject result = resp.getJSONObject("results");
                // If building the PayOrder throws, nothing is saved and errorResult is returned.
                order = new PayOrder(result);
                //存储订单号
                CommonUtils.savePayTradeNo(mContext, order.transactionNo);
                pair = new Pair(200, json);
            }
            else
            {
                final String msg = resp.getString("msg");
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
