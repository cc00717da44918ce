/*
 * Submits a feedback message with optional contact details and fixed package name and version
 * fields. The server's "msg" is stored in the public feedbackMessage before the success flag is
 * checked, so it is set for both the 200 and the -1 outcome and is also the Pair's payload.
 */
package com.garnorio.ccpay.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 提交反馈消息用的 Request
 *
 */
public final class FeedbackRequest extends BaseRequest
{
    // 反馈消息类容
    private String feedbackContent;
    // 反馈消息联系方式类型
    private String contactType;
    // 反馈消息联系方式
    private String contactWay;
    // the message returned by server
    public String feedbackMessage;

    public FeedbackRequest(final Context context, final String feedback, final String type,
                           final String way, final ResponseListener listener)
    {
        super(context, listener);
        this.feedbackContent = feedback;
        this.contactType = type;
        this.contactWay = way;
        this.apiMethod = "v3.sdk.postFeedback";
    }

    @Override
    public void buildParams(final TreeMap params)
    {
        params.put("feedback_content", feedbackContent);
        // contact_way is sent only alongside a non-empty contactType, and then even if it is
        // itself null or empty; a null or empty type drops both keys.
        if (!TextUtils.isEmpty(contactType))
        {
            params.put("contact_type", contactType);
            params.put("contact_way", contactWay);
        }
        // These three values are constants, sent unchanged with every submission.
        params.put("sdk_package_name", "com.garnorio.ccpay");
        params.put("sdk_version_name", "1.5.0");
        params.put("sdk_version_code", 9);
    }

    @Override
    public Object parseResponse(JSONObject json)
    {
        Pair pair = null;

        try
        {
            final JSONObject resp = json.getJSONObject(this.apiMethod);
            this.feedbackMessage = resp.getString("msg");

            if (resp.getBoolean("isSuccess"))
            {
                pair = new Pair(200, feedbackMessage);
            }
            else
            {
                pair = new Pair(-1, feedbackMessage);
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
