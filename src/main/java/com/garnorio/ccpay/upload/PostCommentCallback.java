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
		// reportOk runs before result is set, so a listener called directly without a Handler
		// finds task.result still unset.
		task.reportOk();
		task.result = task.request.getResult();
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onError(int errorCode, String message) {
		task.reportError(message);
	}

}
