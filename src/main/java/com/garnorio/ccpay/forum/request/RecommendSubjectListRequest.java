/*
 * Fetches recommended subjects for one forum section. buildParams sends the section id as
 * section_id. parseResponse unwraps the reply under the apiMethod key and turns each element of
 * its results array into a SubjectSummary. Success yields a Pair of 200 and the subjects list, a
 * server failure yields -1 with the server msg, and any parse exception yields the inherited
 * errorResult.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.bean.SubjectSummary;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecommendSubjectListRequest extends BaseRequest {
    private List subjects = new ArrayList();
    private String sectionId;

    public RecommendSubjectListRequest(Context context, String sectionId) {
        super(context, null);
        this.sectionId = sectionId;
        this.apiMethod = "v3.forum.recommendSubjectList";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                // get throws when results is absent, which lands in the catch and returns
                // errorResult; a value that is present but not an array skips the loop, so the
                // reply is 200 with the list unchanged.
                if (jsonObject.get("results") instanceof JSONArray) {
                    JSONArray resultArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < resultArray.length(); i++) {
                        // Every element must be a JSON object; getJSONObject throws on any other
                        // type, failing the whole parse instead of skipping that entry.
                        JSONObject obj = resultArray.getJSONObject(i);
                        SubjectSummary summary = new SubjectSummary(obj);
                        this.subjects.add(summary);
                    }
                }
                result = new Pair(Integer.valueOf(200), this.subjects);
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
        params.put("section_id", sectionId);
    }
}
