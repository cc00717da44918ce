/*
 * Fetches quick-registration settings without parameters, stores loop_time, send_num and status
 * from "results" for the getters, and returns the results object with code 200. The request is
 * marked cacheable and overrides the cache time.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取快速注册返回信息
 *
 */
public final class QuickRegisterInfoRequest extends BaseRequest
{

    // 服务器返回的 loop_time
    private int loopTime;
    // 服务器返回的 send_num
    private String sendNum;
    // 服务器返回的状态
    private String status;

    public QuickRegisterInfoRequest(Context context, ResponseListener listener)
    {
        super(context, listener);
        apiMethod = "v3.sdk.quickRegisterInfo";
    }

    public String getStatus()
    {
        return status;
    }

    public String getSendNum()
    {
        return sendNum;
    }

    public int getLoopTime()
    {
        return loopTime;
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }

    @Override
    protected long getCacheTime()
    {
        // 20 * 60 * 60 * 1000 is 72,000,000, which fits in an int, so the int multiplication does
        // not overflow before widening to long; read as milliseconds it is twenty hours.
        long CACHE_TIME = 20 * 60 * 60 * 1000;
        return CACHE_TIME;
    }

    @Override
    public void buildParams(final TreeMap params)
    {

    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(apiMethod);
            if (resp.getBoolean("isSuccess"))
            {
                final JSONObject item = resp.getJSONObject("results");
                // optInt and optString do not throw on a missing key: loop_time falls back to 0
                // and the two strings to "", so a sparse reply still succeeds.
                loopTime = item.optInt("loop_time");
                sendNum = item.optString("send_num");
                status = item.optString("status");
                pair = new Pair(200, item);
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
