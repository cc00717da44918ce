/*
 * Handles a tap on a comment row: a deleted comment only shows a toast, otherwise the floor detail
 * screen opens for that comment.
 */
package com.garnorio.ccpay.adapter;

import android.view.View;

import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.support.ToastUtil;

final class CommentClickListener implements View.OnClickListener {
    private final Comment comment;

    private CommentAdapter adapter;
     CommentClickListener(CommentAdapter adapter, Comment comment) {
    	 this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        if (comment.deleted) {
            ToastUtil.showLong(adapter.mContext, "该评论由于违反规定已被删除!");
        } else {
            // The floor label is the floor number followed by 楼, so floor 3 gives "3楼". The label
            // fills two arguments and is passed along with the comment author's id.
            CommonUtils.openFloorDetail(adapter.mContext, comment.floor + "楼",
                    comment.commentId, comment.user.userId, comment.floor + "楼", true);
        }
    }
}
