/*
 * Posts a reply to a comment under v3.forum.postSubjectCommentReply, sending comment_id,
 * reply_content and reply_to_user_id. On success parseResponse builds a Reply from the results
 * object, keeps it for getReply and returns it in a Pair with 200. On failure the Pair holds -1
 * and the server msg.
 */
package com.garnorio.ccpay.forum.request;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.Reply;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 发布评论回复
 */
public final class PostCommentReplyRequest extends BaseRequest {

    // 评论id
    private String commentId;
    // 回复内容
    private String replyContent;
    // 回复对象用户id
    private String replyToUserId;

    // 评论回复实例
    private Reply reply;

    public PostCommentReplyRequest(Context context, String commentId, String replyContent, String replyToUserId, ResponseListener responseListener) {
        super(context, responseListener);
        this.commentId = commentId;
        this.replyContent = replyContent;
        this.replyToUserId = replyToUserId;
        this.apiMethod = "v3.forum.postSubjectCommentReply";
    }


    @Override
    public final Object parseResponse(JSONObject json) {
        Pair resultData;

        try {
            JSONObject jResult = json.getJSONObject(apiMethod);
            boolean success = jResult.getBoolean("isSuccess");

            if (success) {
                // results must be a JSON object here; an array or a missing key throws, so the
                // request yields errorResult and reply keeps its earlier value.
                JSONObject jSubject = jResult.getJSONObject("results");
                reply = new Reply(jSubject);
                resultData = new Pair(200, reply);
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

    /**
     * 获取数据实例
     */
    public Reply getReply(){
        // Stays null until a successful response has been parsed.
        return reply;
    }

    @Override
    public final void buildParams(TreeMap params) {
        params.put("comment_id", commentId);
        params.put("reply_content", replyContent);
        params.put("reply_to_user_id", replyToUserId);
    }


}
