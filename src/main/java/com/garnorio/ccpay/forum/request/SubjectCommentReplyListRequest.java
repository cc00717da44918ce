/*
 * Pages through replies to one comment, ten per page, building a Reply for each element of the
 * results array. buildParams sends comment_id, page and page_size. parseResponse returns 200 with
 * the replies list, -1 with the server msg on failure, or errorResult when keys are missing or
 * elements are not objects. getReplies exposes the same list that the Pair carries.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SubjectCommentReplyListRequest extends BaseRequest {
    private List replies = new ArrayList();
    private String commentId;
    private int page;
    private int pageSize;

    public SubjectCommentReplyListRequest(Context context, String commentId, int page, ResponseListener listener) {
        super(context, listener);
        this.commentId = commentId;
        this.page = page;
        // The page size is fixed and the page number comes from the caller, so the server sees
        // page_size 10 for every page.
        this.pageSize = 10;
        this.apiMethod = "v3.forum.subjectCommentReplyList";
    }

    /**
     * Callers get the list itself, so changes they make also show up in the Pair payload.
     */
    public final List getReplies() {
        return this.replies;
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                // An absent results key throws into the catch. A present value that is not an
                // array, such as an object, leaves the list as it was and still reports 200.
                if (jsonObject.get("results") instanceof JSONArray) {
                    JSONArray resultArray = jsonObject.getJSONArray("results");
                    for (int i = 0; i < resultArray.length(); i++) {
                        JSONObject obj = resultArray.getJSONObject(i);
                        Reply reply = new Reply(obj);
                        this.replies.add(reply);
                    }
                }
                result = new Pair(Integer.valueOf(200), this.replies);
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
        params.put("comment_id", commentId);
        params.put("page", page);
        params.put("page_size", pageSize);
    }
}
