package com.garnorio.ccpay.widget.reply;

import java.util.List;

/**
 * Gives ReplySendView the paths of the photos to upload with a comment.
 */
public interface ReplyImgsAction {

    /**
     * The list goes to PostCommentBatchTask as given and is read only for comments, never for
     * replies.
     */
    List getPhotoPaths();
}
