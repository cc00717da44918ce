/*
 * Sends one verification code as validate_code to the server check used before a phone number is
 * changed, and reports the outcome as 200 or -1, each carrying the server's "msg".
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 专门用于修改手机号时检查手机验证码的请求
 *
 */
public final class CheckPhoneForUpdateRequest extends BaseRequest
{
    // 验证码
    private String validateCode;

    public CheckPhoneForUpdateRequest(final Context context, final String code, final ResponseListener listener)
    {
        super(context, listener);
        validateCode = code;
        this.apiMethod = "v3.user.checkCurrentPhoneForUpdatePhone";
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("validate_code", validateCode);
    }

    @Override
    public Object parseResponse(final JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            // "msg" is read before the success flag, so a reply lacking it ends in errorResult
            // even when isSuccess is true; the one string then serves both branches.
            final String msg = resp.getString("msg");

            if (resp.getBoolean("isSuccess"))
            {
                pair = new Pair(200, msg);
            }
            else
            {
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
