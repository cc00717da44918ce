/*
 * Loads a subject's detail together with the first page of its comments as one composite request.
 * SubjectDetailRequest is position 0 and SubjectCommentListRequest is position 1. onPartResult
 * stores the Subject and appends the comment list so the getters can return them.
 */
package com.garnorio.ccpay.forum.task;

import android.content.Context;

import com.garnorio.ccpay.api.BaseRequest;
import com.garnorio.ccpay.api.CompositeRequest;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.forum.request.SubjectCommentListRequest;
import com.garnorio.ccpay.forum.request.SubjectDetailRequest;
import com.garnorio.ccpay.bean.Subject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情任务
 */
public final class SubjectDetailTask extends CompositeRequest {

    private Subject subject;
    private List comments = new ArrayList<>();

    public SubjectDetailTask(Context context, String subjectId, ResponseListener listener) {
        super(context, listener);
        // 获取帖子详情
        BaseRequest r1 = new SubjectDetailRequest(context, subjectId);
        // 获取评论列表
        BaseRequest r2 = new SubjectCommentListRequest(context, subjectId, "", 1, null);
        // The comment list request gets an empty string for its third argument and page 1; the
        // order of the two requests here fixes the positions onPartResult checks.
        setRequests(r1, r2);
    }

    /**
     * 获取评论列表
     */
    public List getComments() {
        return comments;
    }

    /**
     * 获取帖子详情
     */
    public Subject getSubject() {
        return subject;
    }

    @Override
    protected void onPartResult(int pos, Object result) {
        // Position 0 replaces subject, while position 1 appends to comments; each cast throws
        // ClassCastException on an unexpected type.
        if (pos == 0){
            // 帖子详情
            subject = (Subject) result;
        } else if (pos == 1){
            // 评论列表
            comments.addAll((List)result);
        }
    }
}
