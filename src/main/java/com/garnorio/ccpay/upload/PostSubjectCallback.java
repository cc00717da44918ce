/*
 * Maps the subject request's outcome to the batch listener: success becomes onCompleted, and
 * failure becomes onError with the message, dropping the error code.
 */
package com.garnorio.ccpay.upload;

import com.garnorio.ccpay.api.ResponseListener;

final class PostSubjectCallback implements ResponseListener {

	private PostSubjectBatchTask task;
	
	PostSubjectCallback(PostSubjectBatchTask task) {
		this.task = task;
	}
	
	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(Object result) {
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
