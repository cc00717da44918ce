/*
 * Reacts to a user link inside a comment: a deleted comment shows a toast, otherwise the floor
 * detail screen opens for the clicked user.
 */
package com.garnorio.ccpay.adapter;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.h.span.LinkListener;

final class CommentReplyCallback implements LinkListener {

        private CommentAdapter adapter;
        private final Comment comment;

        CommentReplyCallback(CommentAdapter adapter, Comment comment) {
        	this.adapter = adapter;
            this.comment = comment;
        }

        @Override
        public final void onLinkClick(String id, String uid,
                String screenName) {
            if (comment.deleted) {
                ToastUtil.showLong(adapter.mContext, "该评论由于违反规定已被删除!");
            } else {
                // The last argument is true only when the clicked uid equals the comment author's
                // id. uid must not be null, or equals throws.
                CommonUtils.openFloorDetail(adapter.mContext,
                        comment.floor + "楼", comment.commentId,
                                uid, screenName, uid.equals(comment.user.userId));
            }
        }
}
