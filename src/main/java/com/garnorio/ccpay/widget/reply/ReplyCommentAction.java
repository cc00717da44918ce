package com.garnorio.ccpay.widget.reply;

import com.garnorio.ccpay.h.span.LinkCallback;

/**
 * What ReplySendView reports to: a non-null span of a valid callback makes the text a reply to that
 * span's comment and user; otherwise it is a comment on the subject. The new comment or reply goes
 * to onResult, then onCommentSent.
 */
public interface ReplyCommentAction extends LinkCallback {

    /**
     * Called right after onResult, once the new comment or reply has been handed over.
     */
    void onCommentSent();
}
