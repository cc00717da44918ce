/*
 * Looks up one forum section by app id, which buildParams sends as app_id. parseResponse reads the
 * object under the apiMethod key and, on success, wraps its results object in a Section. The
 * returned Pair holds 200 and the Section, or -1 and the server msg on failure, or errorResult
 * when an expected key is missing.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.bean.Section;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;

import java.util.TreeMap;

import org.json.JSONObject;

public final class SectionDetailRequest extends BaseRequest {
    private Section section;
    private String appId;

    public SectionDetailRequest(Context context, String appId) {
        super(context, null);
        this.appId = appId;
        this.apiMethod = "v3.forum.sectionDetailForSdk";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                // results must be a JSON object here; a missing or non-object value throws, and
                // the catch turns that into errorResult.
                JSONObject results = jsonObject.getJSONObject("results");
                this.section = new Section(results);
                result = new Pair(Integer.valueOf(200), this.section);
            } else {
                String msg = jsonObject.getString("msg");
                result = new Pair(Integer.valueOf(-1), msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("app_id", appId);
    }
}
