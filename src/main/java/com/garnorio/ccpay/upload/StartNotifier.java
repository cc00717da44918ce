package com.garnorio.ccpay.upload;

/**
 * Posted when an upload begins; run does nothing with it.
 */
final class StartNotifier implements Runnable {

	private ImageUploadTask owner;

	StartNotifier(ImageUploadTask task) {
		this.owner = task;
	}

	@Override
	public final void run() {
		// the start of an upload is not passed on to the callback
	}

}
