/*
 * Pages through the comments of one subject. The constructor fixes the page size at 10, and
 * buildParams sends subject id, order type, page and page size. parseResponse turns each results
 * element into a Comment. The parsed comments are returned in the Pair with code 200 and are also
 * kept in the field that getComments exposes, so a caller can read them from either place.
 * Failures give -1 with the server msg, or errorResult on a parse exception.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubjectCommentListRequest extends BaseRequest {
    private List comments = new ArrayList();
    private int page;
    private int pageSize;
    private String orderType;
    private String subjectId;

    public SubjectCommentListRequest(Context context, String subjectId, String orderType, int page, ResponseListener listener) {
        super(context, listener);
        this.page = page;
        this.orderType = orderType;
        this.pageSize = 10;
        this.subjectId = subjectId;
        this.apiMethod = "v3.forum.subjectCommentList";
    }

    /**
     * Returns the list itself, not a copy; it is empty until parseResponse has added entries.
     */
    public final List getComments() {
        return this.comments;
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                // A missing results key throws and yields errorResult, while a value that is not
                // an array skips parsing and still reports 200 with the list unchanged.
                if (jsonObject.get("results") instanceof JSONArray) {
                    JSONArray resultArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.getJSONObject(i);
                        Comment comment = new Comment(obj);
                        this.comments.add(comment);
                    }
                }
                result = new Pair(Integer.valueOf(200), this.comments);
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
        // TreeMap keeps String keys in natural order, so these sit in the map as order_type, page,
        // page_size, subject_id whatever order they are put in.
        params.put("subject_id", subjectId);
        params.put("order_type", orderType);
        params.put("page", page);
        params.put("page_size", pageSize);
    }
}
