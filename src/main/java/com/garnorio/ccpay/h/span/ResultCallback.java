/*
 * Callback that receives a comment together with a reply.
 */
package com.garnorio.ccpay.h.span;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;

/**
 * 评论与回复的回调
 */
public interface ResultCallback {
    void onResult(Comment comment, Reply reply);
}
