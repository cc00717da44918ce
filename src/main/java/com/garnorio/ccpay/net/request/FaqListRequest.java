/*
 * Downloads the FAQ list and groups its flat entries by type. Each entry of the "results" array is
 * parsed twice: once as a FaqGroup that supplies its faqType, and once as a Notice. An entry whose
 * type was already seen adds its Notice to that type's first group, so faqs keeps one group per
 * type in order of first appearance. The same list is returned in the 200 Pair and through
 * getFaqs.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.FaqGroup;
import com.garnorio.ccpay.bean.Notice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 常见问题列表获取用的Request
 *
 */
public final class FaqListRequest extends BaseRequest
{

    /**
     * Appended to and never cleared, so a second parse on the same instance adds its groups again.
     */
    private List faqs = new ArrayList();

    public FaqListRequest(final Context context, final ResponseListener listener)
    {
        super(context, listener);
        apiMethod = "v3.sdk.faqList";
    }

    public List getFaqs()
    {
        return faqs;

    }

    @Override
    public void buildParams(TreeMap params)
    {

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
                if (resp.get("results") instanceof JSONArray)
                {
                    final JSONArray ary = resp.getJSONArray("results");
                    // Keyed by faqType through its equals and hashCode. Example: entries typed A,
                    // B, A give two groups, with A holding two notices and B holding one.
                    final HashMap groupsByType = new HashMap();
                    for (int i = 0; i < ary.length(); ++i)
                    {
                        final JSONObject obj = ary.getJSONObject(i);
                        final FaqGroup newGroup = new FaqGroup(obj);
                        final Notice notice = new Notice(obj);

                        FaqGroup group = (FaqGroup) groupsByType.get(newGroup.faqType);
                        if (group == null)
                        {
                            // The new group is registered and listed before its own notice is
                            // added below, so the first entry of a type also lands in that group.
                            groupsByType.put(newGroup.faqType, newGroup);
                            faqs.add(newGroup);
                            group = newGroup;
                        }
                        group.faqs.add(notice);
                    }
                }
                pair = new Pair(200, faqs);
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
