/*
 * Loads a single comment by id, sent as comment_id, and parses it into a Comment. A failed reply
 * keeps the server's own code in the returned Pair instead of -1. A successful reply with no
 * results object falls through to the failure path with code 3000.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;

import java.util.TreeMap;

import org.json.JSONObject;

public final class SubjectCommentDetailRequest extends BaseRequest {
    private Comment comment;
    private String commentId;

    public SubjectCommentDetailRequest(Context context, String commentId) {
        super(context, null);
        this.commentId = commentId;
        this.apiMethod = "v3.forum.subjectCommentDetail";
    }

    @Override
    public final Object parseResponse(JSONObject jsonObject) {
        Pair result;
        try {
            jsonObject = jsonObject.getJSONObject(apiMethod);
            // optInt yields 0 when code is absent, so a failure reply without a code returns
            // Pair(0, msg).
            int code = jsonObject.optInt("code");
            boolean success = jsonObject.getBoolean("isSuccess");
            if (success) {
                JSONObject results = jsonObject.optJSONObject("results");
                if (results != null) {
                    results = jsonObject.getJSONObject("results");
                    this.comment = new Comment(results);
                    return new Pair(Integer.valueOf(200), this.comment);
                } else {
                    // success without a comment body is reported as code 3000
                    code = 3000;
                }
            }
            // Reached both when isSuccess is false and in the empty-success case; a missing msg
            // throws here and turns either case into errorResult.
            String msg = jsonObject.getString("msg");
            result = new Pair(Integer.valueOf(code), msg);
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult;
        }
        return result;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("comment_id", commentId);
    }
}
