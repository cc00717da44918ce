/*
 * Posts a comment on a subject with the batch's uploaded images as its media list. dispatch runs
 * once all images have ids, or at once when there are none, and the callback stores the returned
 * Comment in result.
 */
package com.garnorio.ccpay.upload;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import com.garnorio.ccpay.adapter.CommonUtils;
import com.garnorio.ccpay.bean.Comment;

public final class PostCommentBatchTask extends BatchUploadTask {

	private String subjectId, content;

	/**
	 * Kept so the callback can read the parsed Comment.
	 */
	PostCommentRequest request;
	
	public PostCommentBatchTask(Context context, Handler handler,
			String subjectId, String content, List paths, BatchListener listener) {
		super(context, handler, paths, listener);

		this.subjectId = subjectId;
		this.content = content;
	}

	@Override
	public final void dispatch() {
		String mediaList = CommonUtils.joinWithComma(collectResults());
		
		request = new PostCommentRequest(mContext, subjectId, content,
				mediaList, new PostCommentCallback(this));
		request.execute();
	}

	public Comment result;
}
