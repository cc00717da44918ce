/*
 * Requests one page of forum search results for a keyword within a section and turns each result
 * into a Subject. buildParams sends section_id, keyword, page and page_size under the
 * v3.search.forumSubject method. parseResponse reads the object stored under that method name. On
 * success it fills the subjects list and returns a Pair of 200 and that list; on failure it
 * returns -1 and the server msg.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.Subject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 论坛搜索请求器
 */
public final class ForumSearchRequest extends BaseRequest {

    // 分区Id
    private String sectionId;
    // 关键字
    private String keyword;
    // 页数
    private int page;
    // 单页条目数量
    private int pageSize;

    /**
     * parseResponse fills this list and also returns it in the Pair, so getSubjects and the Pair
     * share one list; parsing a second response appends to it rather than replacing it.
     */
    private List subjects = new ArrayList<>();

    public ForumSearchRequest(Context context, String sectionId, String keyword, int page, ResponseListener responseListener) {
        super(context, responseListener);
        this.sectionId = sectionId;
        this.keyword = keyword;
        this.page = page;
        // page_size is fixed at 10, so callers choose only the page number.
        this.pageSize = 10;
        this.apiMethod = "v3.search.forumSubject";
    }

    public List getSubjects() {
        return subjects;
    }

    @Override
    public final Object parseResponse(JSONObject json) {
        Pair resultData;

        try {
            JSONObject jResult = json.getJSONObject(apiMethod);
            boolean success = jResult.getBoolean("isSuccess");

            if (success) {
                // If results is present but not an array, nothing is added and the call still
                // reports 200 with an empty list; a missing results key makes get throw, so the
                // catch returns errorResult.
                if (jResult.get("results") instanceof JSONArray) {
                    JSONArray data = jResult.getJSONArray("results");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jItem = data.getJSONObject(i);
                        Subject forumSearchItem = new Subject(jItem);
                        subjects.add(forumSearchItem);
                    }
                }
                resultData = new Pair(200, subjects);
            } else {
                String msg = jResult.getString("msg");
                resultData = new Pair(-1, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultData = errorResult;
        }


        return resultData;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("section_id", sectionId);
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("page_size", pageSize);
    }


}
