/*
 * Reads a reply to a comment from JSON: the comment it belongs to, its creation time, its author
 * and the user it answers. Text fields pass through CommonUtils.nullToEmpty. Comment builds one
 * Reply for each object in its comment_reply_list.
 */
package com.garnorio.ccpay.bean;

import org.json.JSONObject;

import com.garnorio.ccpay.adapter.CommonUtils;

public final class Reply {
    public String commentId;
    public long createTime;
    public String createUserId;
    public String createUserName;
    public String replyContent;
    public String replyToUserId;
    public String replyToUserName;

    /**
     * Leaves every field null or 0 for callers that fill it in themselves.
     */
    public Reply() {
    }

    public Reply(JSONObject json) {
        CommonUtils.nullToEmpty(json.optString("reply_id"));
        commentId = CommonUtils
                .nullToEmpty(json.optString("comment_id"));
        // optLong gives 0 when create_datetime is missing.
        createTime = json.optLong("create_datetime");
        createUserId = CommonUtils.nullToEmpty(json
                .optString("create_user_id"));
        createUserName = CommonUtils.nullToEmpty(json
                .optString("create_user_name"));
        replyContent = CommonUtils.nullToEmpty(json
                .optString("reply_content"));
        replyToUserId = CommonUtils.nullToEmpty(json
                .optString("reply_to_user_id"));
        replyToUserName = CommonUtils.nullToEmpty(json
                .optString("reply_to_user_name"));
    }
}
