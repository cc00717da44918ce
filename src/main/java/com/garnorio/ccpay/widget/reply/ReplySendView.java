package com.garnorio.ccpay.widget.reply;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garnorio.ccpay.api.Pair;
import com.garnorio.ccpay.api.ResponseListener;
import com.garnorio.ccpay.bean.Comment;
import com.garnorio.ccpay.bean.Reply;
import com.garnorio.ccpay.forum.request.PostCommentReplyRequest;
import com.garnorio.ccpay.h.span.UserNameSpan;
import com.garnorio.ccpay.support.ToastUtil;
import com.garnorio.ccpay.upload.BatchListener;
import com.garnorio.ccpay.upload.PostCommentBatchTask;

import java.util.List;

/**
 * The send button of the reply bar. A tap sends the text of the input: as a reply to the comment
 * of the action's span when it has one (its text is the comment id, its user the one replied to),
 * otherwise as a comment on the subject, after uploading the photos of the imgs action. The new
 * comment or reply goes to the action, the input is emptied, and the button is off while sending.
 */
public class ReplySendView extends TextView implements View.OnClickListener {

    private ReplyCommentAction commentAction;
    private ReplyImgsAction imgsAction;
    private ReplyContentEditText editText;
    private String subjectId;

    public ReplySendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public final void setOnReplyCommentAction(ReplyCommentAction action) {
        this.commentAction = action;
    }

    public final void setOnReplyImgsAction(ReplyImgsAction action) {
        this.imgsAction = action;
    }

    public final void setReplyContentEditText(ReplyContentEditText editText) {
        this.editText = editText;
    }

    public final void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed, so input of only whitespace counts as empty.
        String content = editText != null ? editText.getText().toString().trim() : "";
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort(getContext(), "请输入内容~");
            return;
        }
        UserNameSpan span = commentAction != null && commentAction.isValid()
                ? commentAction.getSpan() : null;
        // The button stays off until onSent or onFailed, so repeated taps cannot send twice.
        setEnabled(false);
        if (span != null) {
            // The span's text is the id of the comment replied to, and its user is the one replied
            // to.
            new PostCommentReplyRequest(getContext(), span.getText(), content, span.getUserId(),
                    new ReplyListener()).execute();
        } else {
            // Photos are sent only with a comment on the subject; a reply leaves them out.
            List paths = imgsAction != null ? imgsAction.getPhotoPaths() : null;
            CommentListener listener = new CommentListener();
            // onSent and onFailed touch views, so the task's callbacks must come through this
            // main-thread handler.
            listener.task = new PostCommentBatchTask(getContext(), new Handler(Looper.getMainLooper()),
                    subjectId, content, paths, listener);
            listener.task.start();
        }
    }

    /**
     * Hands the new comment or reply on and empties the input.
     */
    private void onSent(Comment comment, Reply reply) {
        setEnabled(true);
        if (editText != null) {
            // The input is emptied before the action receives the result.
            editText.setText(null);
        }
        if (commentAction != null) {
            commentAction.onResult(comment, reply);
            commentAction.onCommentSent();
        }
    }

    private void onFailed(String message) {
        setEnabled(true);
        ToastUtil.showShort(getContext(), message);
    }

    private final class CommentListener implements BatchListener {
        /**
         * Set before start, because onCompleted reads task.result.
         */
        private PostCommentBatchTask task;

        @Override
        public void onStarted() {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onProgress(int succeeded, int totalCount) {
        }

        @Override
        public void onError(String message) {
            onFailed(message);
        }

        @Override
        public void onCompleted() {
            onSent(task.result, null);
        }
    }

    private final class ReplyListener implements ResponseListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(Object result) {
            // The result is a Pair whose second is the new Reply; its first is not used.
            onSent(null, (Reply) ((Pair) result).second);
        }

        @Override
        public void onError(int code, String msg) {
            onFailed(msg);
        }

        @Override
        public void onFinish() {
        }
    }
}
