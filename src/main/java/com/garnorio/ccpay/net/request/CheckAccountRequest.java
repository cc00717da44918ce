/*
 * Asks the server about one account name, sent as "username", and returns the boolean found in
 * "results" with code 200. A failed reply gives -1 with the server's "msg", and any missing or
 * mistyped field sends control to the catch, which returns the inherited errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 检测账号的Request
 *
 */

public final class CheckAccountRequest extends BaseRequest
{

    private String username;

    public CheckAccountRequest(final Context context, final String account,
                               final ResponseListener listener)
    {
        super(context, listener);
        this.username = account;
        this.apiMethod = "v3.sdk.checkAccount";
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("username", username);

    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            if (resp.getBoolean("isSuccess"))
            {
                // getBoolean throws if "results" is absent or not a boolean, so a malformed
                // success reply becomes errorResult rather than false.
                final boolean result = resp.getBoolean("results");

                pair = new Pair(200, result);
            }
            else
            {
                final String msg = resp.getString("msg");

                pair = new Pair(-1, msg);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            pair = errorResult;
        }
        return pair;
    }

}
