/*
 * Fetches one page of messages for the current app. The app ID is taken from CommonUtils when the
 * request is constructed, the page number comes from the caller and the page size is fixed at 10.
 * Each object in the "results" array becomes a NewsItem appended to messages, which is returned in
 * the 200 Pair and through getMessages.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.NewsItem;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表获取用的Request
 *
 */
public final class MsgListRequest extends BaseRequest
{
    private int packageId;
    /**
     * Appended to and never cleared, so reusing one instance for another parse would mix the
     * results.
     */
    private List messages = new ArrayList();
    private int page;
    private int pageSize;

    public MsgListRequest(final Context context, final int pageNum, final ResponseListener listener)
    {
        super(context, listener);
        page = pageNum;
        // Always 10; the constructor takes no size argument.
        pageSize = 10;
        packageId = CommonUtils.getAppId(context);

        this.apiMethod = "v3.sdk.msgList";
    }

    public List getMessages()
    {
        return messages;
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("package_id", packageId);
        params.put("page", page);
        params.put("page_size", pageSize);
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
                // Any non-array "results" is skipped, leaving an empty list that is still reported
                // as 200.
                if (resp.get("results") instanceof JSONArray)
                {
                    final JSONArray ary = resp.getJSONArray("results");
                    for (int i = 0; i < ary.length(); ++i)
                    {
                        final JSONObject obj = ary.getJSONObject(i);
                        final NewsItem message = new NewsItem(obj);
                        messages.add(message);
                    }
                }
                pair = new Pair(200, messages);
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
