/*
 * Passes a failed image's path to the batch callback on the Handler thread.
 */
package com.garnorio.ccpay.upload;

final class FailureNotifier implements Runnable {

	private ImageUploadTask owner;

	FailureNotifier(ImageUploadTask task) {
		this.owner = task;
	}

	@Override
	public final void run() {
		owner.callback.onUploadFailed(owner.filePath);
	}

}
