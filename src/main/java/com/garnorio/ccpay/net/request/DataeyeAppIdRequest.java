/*
 * Calls the server method named in apiMethod without adding any parameters. A successful reply
 * returns the "results" object unchanged with code 200, leaving the caller to read its fields.
 * Failures return -1 with "msg", and exceptions the inherited errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取 Dataeye 应用ID
 *
 */
public final class DataeyeAppIdRequest extends BaseRequest
{
    public DataeyeAppIdRequest(final Context context, final ResponseListener listener)
    {
        super(context, listener);
        this.apiMethod = "v3.sdk.getDataeyeAppId";
    }

    /**
     * Adds no parameters to the map.
     */
    @Override
    public void buildParams(final TreeMap params)
    {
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
                pair = new Pair(200, result);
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
