package com.garnorio.ccpay.upload;

/**
 * Posted for each progress step; the byte count is kept but run does nothing with it.
 */
final class ProgressNotifier implements Runnable {

	private ImageUploadTask owner;
	private final long bytesSent;

	ProgressNotifier(ImageUploadTask task, long bytesSent) {
		this.owner = task;
		this.bytesSent = bytesSent;
	}

	@Override
	public final void run() {
		// progress is not passed on to the callback
	}

}
