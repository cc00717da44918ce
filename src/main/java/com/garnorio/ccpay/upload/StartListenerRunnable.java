/*
 * Tells the listener on the Handler thread that the batch has started.
 */
package com.garnorio.ccpay.upload;

final class StartListenerRunnable implements Runnable {

	private BatchUploadTask task;

	StartListenerRunnable(BatchUploadTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.listener.onStarted();
	}

}
