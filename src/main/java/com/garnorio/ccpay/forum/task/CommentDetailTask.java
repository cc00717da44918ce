/*
 * Loads a comment's detail and the first page of its replies as one composite request. The
 * constructor registers the detail request first and the reply list request second. onPartResult
 * relies on that order: position 0 is stored as the Comment and position 1's list is appended to
 * items.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.forum.request.SubjectCommentDetailRequest;
import com.garnorio.ccpay.forum.request.SubjectCommentReplyListRequest;
import com.garnorio.ccpay.bean.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论信息获取任务
 */
public final class CommentDetailTask extends CompositeRequest {

    private Comment info;

    /**
     * Appended to, never replaced, so a second result for position 1 adds to the replies already
     * held.
     */
    private List items = new ArrayList<>();

    public CommentDetailTask(Context context, String commentId, ResponseListener listener) {
        super(context, listener);
        // 获取评论详情
        BaseRequest r1 = new SubjectCommentDetailRequest(context, commentId);
        // 获取回复列表
        BaseRequest r2 = new SubjectCommentReplyListRequest(context, commentId, 1, null);
        // The argument order sets the positions seen in onPartResult: the detail request is
        // position 0 and page 1 of replies is position 1.
        setRequests(r1, r2);
    }

    /**
     * 获取评论详情
     */
    public Comment getInfo() {
        return info;
    }

    /**
     * 获取回复列表
     */
    public List getItems(){
        return items;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        // The casts expect a Comment at position 0 and a List at position 1; any other type throws
        // ClassCastException here.
        if (pos == 0){
            // 评论详情
            info = (Comment) result;
        } else if (pos == 1){
            // 回复列表
            items.addAll((List)result);
        }
    }
}
