/*
 * Starts the batch's final post on the Handler thread once every image has an id.
 */
package com.garnorio.ccpay.upload;

final class UploadFinishRunnable implements Runnable {

	private UploadCallback callback;

	UploadFinishRunnable(UploadCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.starter.task.dispatch();
	}

}
