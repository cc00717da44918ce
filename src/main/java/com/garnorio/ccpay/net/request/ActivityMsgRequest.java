/*
 * Asks the server for activity information for the current app, sending the app ID from
 * CommonUtils as package_id. On a successful reply the "results" object becomes an ActivityInfo
 * that is both kept for getActivityInfo and returned in a 200 Pair. A server-side failure yields
 * -1 with an empty message, and any parse exception yields the inherited errorResult.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.ActivityInfo;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取活动消息的 Request
 *
 */
public final class ActivityMsgRequest extends BaseRequest
{

    // 活动信息
    private ActivityInfo activityInfo;

    public ActivityMsgRequest(final Context context, final ResponseListener listener)
    {
        super(context, listener);
        apiMethod = "v3.sdk.activityMsg";
    }

    public ActivityInfo getActivityInfo()
    {
        // Stays null until a successful parseResponse has run.
        return this.activityInfo;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("package_id", CommonUtils.getAppId(mContext));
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
                activityInfo = new ActivityInfo(resp.getJSONObject("results"));
                pair = new Pair(200, activityInfo);
            }
            else
            {
                pair = new Pair(-1, "");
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
