/*
 * Fetches one subject's detail by subject_id under v3.forum.subjectDetail. It is built with a null
 * listener, and SubjectDetailTask runs it as its first part. parseResponse returns a Pair of 200
 * and a Subject when results is an object. Otherwise it returns a Pair of a code and the server
 * msg.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.bean.Subject;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 帖子详情请求器
 */
public final class SubjectDetailRequest extends BaseRequest {

    private Subject subject;

    private String subjectId;

    public SubjectDetailRequest(Context context, String subjectId) {
        super(context, null);
        this.subjectId = subjectId;
        this.apiMethod = "v3.forum.subjectDetail";
    }

    @Override
    public final Object parseResponse(JSONObject json) {
        Pair resultData;

        try {
            JSONObject jResult = json.getJSONObject(apiMethod);
            // optInt yields 0 when code is absent; unlike the other requests here, a failed
            // response reports this server code rather than -1.
            int code = jResult.optInt("code");
            boolean success = jResult.getBoolean("isSuccess");

            if (success) {
                if (jResult.get("results") instanceof JSONObject) {
                    JSONObject jItem = jResult.getJSONObject("results");
                    this.subject = new Subject(jItem);
                    resultData = new Pair(200, subject);
                } else {
                    // A successful response whose results is not an object is reported as code
                    // 3000 with the server msg; a missing results key throws and gives
                    // errorResult.
                    code = 3000;
                    String msg = jResult.getString("msg");
                    resultData = new Pair(code, msg);
                }
            } else {
                String msg = jResult.getString("msg");
                resultData = new Pair(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultData = errorResult;
        }

        return resultData;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("subject_id", subjectId);
    }
}
