package com.garnorio.ccpay.upload;

import com.garnorio.ccpay.api.ResponseListener;

/**
 * Maps the comment request's outcome onto the batch listener and keeps the created Comment.
 */
final class PostCommentCallback implements ResponseListener {
	
	private PostCommentBatchTask task;
	
	PostCommentCallback(PostCommentBatchTask task) {
		this.task = task;
	}
	
	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object result) {
		// result is set before reportOk, so the listener finds the new comment in task.result.
		task.result = task.request.getResult();
		task.reportOk();
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onError(int errorCode, String message) {
		task.reportError(message);
	}

}
